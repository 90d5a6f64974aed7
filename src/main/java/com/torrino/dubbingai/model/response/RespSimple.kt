/*
 * Response data class holding one info String, which has a default.
 */
package com.torrino.dubbingai.model.response

data class RespSimple(
    val info: String = ""
)
