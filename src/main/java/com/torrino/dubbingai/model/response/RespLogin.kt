/*
 * Login result with tokens, user and expiresAt. Both tokens default to empty strings yet accept
 * null.
 */
package com.torrino.dubbingai.model.response

import com.torrino.dubbingai.model.db.entity.UserInfo

data class RespLogin(
    var token: String? = "",
    var sdkraToken: String? = "",
    var user: UserInfo? = null,
    var expiresAt: Long = 0, //过期时间
)
