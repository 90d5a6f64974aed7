/*
 * Holds a subscription level's price and status values, each with a default so an empty instance
 * can be built.
 */
package com.torrino.dubbingai.model.bean

/**
 * Only actionType, currency and formattedPrice can be reassigned, and formattedPrice alone may be
 * null.
 */
data class SubscribeLevelInfo(
    var actionType :Int = 0,
    var currency :String = "",
    var formattedPrice :String? = "",
    val days :Int =  0,
    val endAt :Int =  0,
    val executeTime :Int =  0,
    val discount :Int =  0,
    val firstPayMoney :Int =  0,
    val payMoney :Int =  0,
    val originalMoney :Int =  0,
    val isFirst :Int =  0,
    val isSubscribe :Int =  0,
    val onetimeDiscount :Int =  0,
    val payType :Int =  0,
    val proType :Int =  0,
    val subscribePeriod :Int =  0,
    val voicesNum :Int =  0,
)
