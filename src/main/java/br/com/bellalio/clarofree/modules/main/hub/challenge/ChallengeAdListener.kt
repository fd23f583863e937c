/*
 * Declares what the challenge screen's ad component offers its ChallengeView: click tracking,
 * media-finished results, starting a campaign load and an interstitial request.
 */
package br.com.bellalio.clarofree.modules.main.hub.challenge

import app.ui.base.LifecycleComponent
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult

interface ChallengeAdListener : LifecycleComponent<ChallengeView> {
    fun trackClick(campaignId: String, trackingId: String, userId: String?)
    /**
     * Unlike trackClick, every argument here is non-null.
     */
    fun onMediaFinished(
        zoneId: String,
        mediaType: String,
        errorText: String,
        returnText: String,
        result: AAMediaPlayResult
    )

    /**
     * Among start's arguments, only autoLoadCampaignId may be null.
     */
    fun start(campaignId: String, size: Int, autoLoadCampaignId: String?)
    fun showInterstitialIfAllowed()
}
