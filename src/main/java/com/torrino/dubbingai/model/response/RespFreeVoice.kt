/*
 * Response carrying free speakers as FreeVoice entries, and the list may be null.
 */
package com.torrino.dubbingai.model.response

import com.torrino.dubbingai.model.db.entity.FreeVoice

data class RespFreeVoice(
    val freeSpeakers: List<FreeVoice>?,
)
