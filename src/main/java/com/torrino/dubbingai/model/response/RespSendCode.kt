/*
 * Response data class carrying a single Long expireTime field.
 */
package com.torrino.dubbingai.model.response

data class RespSendCode(
    val expireTime: Long,
)
