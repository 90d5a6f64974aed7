/*
 * Voice list response whose list is nullable, so callers must handle a missing list.
 */
package com.torrino.dubbingai.model.response

import com.torrino.dubbingai.model.db.entity.Voice

data class RespAllVoice(
    val list: List<Voice>?,
)
