/*
 * @JvmOverloads lets Java callers pass only email, with bizType defaulting to 20.
 */
package com.torrino.dubbingai.model.request

data class ReqSendEmailCode @JvmOverloads constructor(
    val email: String,
    val bizType: Int = 20,
) : BaseReq()
