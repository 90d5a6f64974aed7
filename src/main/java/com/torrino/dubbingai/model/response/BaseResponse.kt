/*
 * Generic response envelope in which only code 0 means success, and data may be null either way.
 */
package com.torrino.dubbingai.model.response

data class BaseResponse<T>(
    var code: Int = 0,
    var msg: String = "",
    var data: T? = null,
) {
    fun isSuccess(): Boolean = code == 0
}
