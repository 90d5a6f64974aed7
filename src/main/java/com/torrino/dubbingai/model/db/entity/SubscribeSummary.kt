/*
 * Holds a user's subscription flags. The membership checks below read only proType, so the other
 * fields never change their results.
 */
package com.torrino.dubbingai.model.db.entity

data class SubscribeSummary(
    val uid: String = "dubbing",
    val isSubscribe: Int = 0,
    val payType: Int = 0,
    val proForCake: Int = 0,
    val proForDoms: Int = 0,
    val proForOther: Int = 0,
    val proFrom: Int = 0,
    val proType: Int = 0,
    val subscribeProType: Int = 0,
) {
    /**
     * Any positive proType counts, e.g. 12 gives isSubscribed and isBuyAll but not isSmallVip.
     */
    val isSubscribed: Boolean get() = proType > 0
    val isSmallVip: Boolean get() = proType == 1
    val isBigVip: Boolean get() = proType == 2
    val isBuyAll: Boolean get() = proType == 12
}
