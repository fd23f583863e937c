/*
 * Screen operations the reward presenter drives: showing content, adding link buttons, tracking
 * the impression, navigating and starting the redirect countdown.
 */
package br.com.bellalio.clarofree.modules.reward

import app.ui.base.DialogHost

interface RewardView : DialogHost {
    fun showTitle(text: String)
    fun showRewardText(text: String)
    fun addButton(text: String, url: String, hasLeftMargin: Boolean)
    fun openUrl(url: String)
    fun trackRewardImpression(
        campaignId: String,
        mediaId: String,
        requestId: String
    )
    fun navigateToMain(uri: String)
    fun startRedirectCountdown(url: String, seconds: Long)
}
