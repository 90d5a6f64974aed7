/*
 * Request carrying an email address and the code to verify for it.
 */
package com.torrino.dubbingai.model.request

data class ReqVerifyEmailCode(
    val email: String,
    val code: String,
) : BaseReq()
