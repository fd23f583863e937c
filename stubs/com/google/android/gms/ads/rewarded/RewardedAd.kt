// Stand-in for Google Mobile Ads (not served with the API the app calls): rewarded ads. A shown placeholder
// counts as watched to the end, so the reward callback runs before the dismissal.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

class RewardedAd private constructor(adUnitId: String) : FullScreenAd(adUnitId) {

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
        present { listener.onUserEarnedReward(RewardItem(1, "reward")) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            AdRequest.answer(context, adUnitId) { error ->
                if (error == null) callback.onAdLoaded(RewardedAd(adUnitId)) else callback.onAdFailedToLoad(error)
            }
        }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardItem(val amount: Int, val type: String)

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}
