package br.com.bellalio.clarofree.modules.main.hub.challenge

import app.ui.base.DialogHost
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponse
import br.com.bellalio.clarofree.util.CFInterstitialAdHelper

interface ChallengeView : DialogHost {
    fun hideLoading()
    fun logFallbackRequestError()
    fun hideTopCard()
    fun hideTopCampaign()
    fun showEmptyText()
    /**
     * totalCoins defaults to null, so callers may pass only the selected campaign.
     */
    fun challengeSelected(selected: AACampaign, totalCoins: Long? = null)
    fun setTopCampaignTexts(title: String?, description: String?)
    fun hideMiddleCard()
    fun showReloading()
    fun showLoadError()
    fun hideBottomCampaign()
    /**
     * The caller passes the request code that the opened media reports back with.
     */
    fun showCampaignResponse(
        it: AACampaignResponse,
        requestCode: Int
    )
    /**
     * showTopCampaigns, showMiddleCampaigns and showBottomCampaigns fill the top, middle and
     * bottom cards; all take a campaign list with the media client token and an optional coin
     * total.
     */
    fun showMiddleCampaigns(
        campaigns: List<AACampaign>,
        campaignMediaClientToken: String?,
        totalCoins: Long?
    )

    fun showTopCampaigns(
        campaignsLimited: List<AACampaign>,
        campaignMediaClientToken: String?,
        totalCoins: Long?
    )

    fun showError(message: String)
    fun showInterstitial(
        challengeInterstitialAdListener: CFInterstitialAdHelper.Loader
    )
    fun openCampaign(selected: AACampaign)
    fun showBottomCampaigns(filteredMediaList: List<AACampaign>, campaignMediaClientToken: String?, totalCoins: Long?)
    fun setMiddleCampaignTexts(title: String?, description: String?)
    fun setBottomCampaignTexts(title: String?, description: String?)
    fun clearAutoOpenCampaign()
    fun logFallbackRequested()
    fun showLoading()
    fun showBanner(adUnitId: String, collapsible: Boolean)
    fun clearBanner()
    fun hideMiddleCampaign()
    fun hideEmptyText()
    fun scheduleReload(delay: Long)
    fun showSnackBar(message: String? = null)
    fun hideBottomCard()
}
