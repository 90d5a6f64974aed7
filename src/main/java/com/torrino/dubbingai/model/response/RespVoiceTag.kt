/*
 * Response data class wrapping a nullable list of VoiceTag entities.
 */
package com.torrino.dubbingai.model.response

import com.torrino.dubbingai.model.db.entity.VoiceTag

data class RespVoiceTag(
    val lists: List<VoiceTag>?
)
