package br.com.bellalio.clarofree.modules.main.hub.challenge

import app.ui.base.LifecycleComponent
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult

/**
 * Ad event callbacks for the challenge screen, declared as a LifecycleComponent of ChallengeView.
 */
interface ChallengeAdListener : LifecycleComponent<ChallengeView> {
    fun onAdLoaded(adSpaceCode: String, adType: String, type: String?)
    /**
     * Unlike onAdLoaded, every type argument here is non-null.
     */
    fun onMediaPlayed(
        adSpaceCode: String,
        adType: String,
        type: String,
        mediaType: String,
        adPlayResult: AAMediaPlayResult
    )

    fun onMediaProgress(mediaType: String, progress: Int, viewedId: String?)
    fun onAdClosed()
}
