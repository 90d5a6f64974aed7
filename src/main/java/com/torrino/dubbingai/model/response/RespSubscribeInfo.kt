/*
 * Response data class for subscription state, with a lookup that scans proLevelInfos for the entry
 * whose proType and subscribePeriod both match.
 */
package com.torrino.dubbingai.model.response

import com.torrino.dubbingai.model.bean.SubscribeLevelInfo
import com.torrino.dubbingai.model.bean.SubscribeRecodeInfo

data class RespSubscribeInfo(
    val activeProType: Int = 0,
    val activePayType: Int = 0,
    val activeSubscribePeriod: Int = 0,
    val deductionPayMoney: Int = 0,
    val currency: String = "",
    val proType: Int = 0, //0新注册，1过期用户/不是vip的用户，2 vip用户
    val promoteCode: String = "",
    val proLevelInfos: List<SubscribeLevelInfo>?,
    val subscribeInfos: List<SubscribeRecodeInfo>?
) {
    /**
     * Returns the first match in list order, so later duplicates are ignored; returns null when
     * the list is null, empty, or has no match.
     */
    fun findSubscribeLevelInfo(type: Int, period: Int): SubscribeLevelInfo? {
        return if (proLevelInfos != null && proLevelInfos.size > 0) {
            for (s: SubscribeLevelInfo in proLevelInfos!!){
                if (s.proType == type && s.subscribePeriod == period){
                    return s
                }
            }
            null
        } else {
            null
        }
    }
}
