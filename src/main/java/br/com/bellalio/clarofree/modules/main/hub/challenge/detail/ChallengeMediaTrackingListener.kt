/*
 * Declares the events that the media detail screen's counterpart receives: a campaign load result
 * with an optional load time, tracking refreshes, viewed media, media actions, play results with
 * fallback details, media selection and page event tracking. As a LifecycleComponent of
 * ChallengeMediaDetailView, it is attached to that view.
 */
package br.com.bellalio.clarofree.modules.main.hub.challenge.detail

import app.ui.base.LifecycleComponent
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult

interface ChallengeMediaTrackingListener : LifecycleComponent<ChallengeMediaDetailView> {

    fun onCampaignLoaded(campaign: AACampaign, loadTime: Long?, result: Boolean)

    fun onTrackingRefresh()

    fun onMediaViewed(media: AAMedia)

    fun onMediaAction(media: AAMedia, campaignUuid: String, campaignTrackingId: String)

    fun onMediaPlayResult(fallbackZoneId: String, mediaType: String, errorMsg: String, artemisFallbackErrorMsg: String, result: AAMediaPlayResult)

    fun onCampaignMediaSelected(
        media: AAMedia,
        campaign: AACampaign
    )

    fun trackEvent(pageName: String, method: String, localEvent: Int)
}
