/*
 * Order details in which isManage and isUpgrade are Int flags defaulting to 0 and the strings
 * default to empty.
 */
package com.torrino.dubbingai.model.response

data class RespOrderInfo(
    val isManage: Int = 0,
    val isUpgrade: Int = 0,
    val orderNo: String = "",
    val qrCode: String = "",
    val token: String = "",
)
