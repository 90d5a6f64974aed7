package com.torrino.dubbingai.model.response

/**
 * A default-built RespVersion means no update, since updateStatus starts at 0.
 */
data class RespVersion(
    var latest: String = "", //最新版本号
    var description: String = "", //更新描述
    var updateStatus: Int = 0 // 0 不更新，1 建议更新  2强制更新
)
