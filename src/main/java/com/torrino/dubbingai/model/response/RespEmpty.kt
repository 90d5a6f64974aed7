/*
 * Response with only thirdPayType, which defaults to 0 when not supplied.
 */
package com.torrino.dubbingai.model.response

data class RespEmpty(
    val thirdPayType: Int = 0,
)
