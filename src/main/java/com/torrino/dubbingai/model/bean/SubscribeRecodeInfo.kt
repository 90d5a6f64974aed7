/*
 * Holds one subscription entry as read-only values, each defaulting to zero or an empty string.
 */
package com.torrino.dubbingai.model.bean

data class SubscribeRecodeInfo(
    val currency :String =  "",
    val days :Int =  0,
    val endAt :Int =  0,
    val executeTime :Int =  0,
    val isActive :Int =  0,
    val isSubscribe :Int =  0,
    val payMoney :Int =  0,
    val payType :Int =  0,
    val proType :Int =  0,
    val subscribePeriod :Int =  0
)
