/*
 * Builds ad click links and fetches ad campaigns for the stored user. openClickUrl adds userId and
 * campaignId to the link, reports the click when a user is known, then opens the URL through an
 * ACTION_VIEW intent. requestCampaign checks SDK initialization and the stored user, merges device
 * info with the caller's parameters and calls the ads API. It then stamps every returned media
 * item with its campaign and request metadata before wrapping the body in an AACampaignResult.
 */
package br.com.bellalio.aa.ads

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import ads.api.AdsApi
import artemis.ArtemisAdsProvider
import br.com.bellalio.aa.AAManager
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignRequest
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResult
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.aa.modules.report.AAReportHelper
import ads.storage.AppStorage

object AAAdsManager {

    /**
     * Any failure, from parsing the URL to having no activity that can open it, is logged and
     * swallowed, so the caller gets no signal.
     */
    fun openClickUrl(context: Context, clickUrl: String, campaignId: String, requestId: String, mediaId: String) {
        try {
            val uri = Uri.parse(clickUrl)
            val uriBuilder = uri.buildUpon()
            val userData = AppStorage.getUserData(context)
            val userId = userData?.userId

            // Without a user ID the click event is skipped, but the link still opens with only
            // campaignId added.
            if(userData != null && userId != null) {
                // An existing query value is kept, so a link that already has userId is neither
                // overridden nor given a second one.
                if(!uri.queryParameterNames.contains("userId")) {
                    uriBuilder.appendQueryParameter("userId", userId)
                }

                AAEventsCallbackHelper(context).sendClickEvent(campaignId, userId, requestId, mediaId)
            } else {
                Log.e("MCareAds", "Error opening url: empty userId")
            }

            if(!uri.queryParameterNames.contains("campaignId")) {
                uriBuilder.appendQueryParameter("campaignId", campaignId)
            }

            val finalUri = uriBuilder.build()
            context.startActivity(Intent(Intent.ACTION_VIEW, finalUri))
        } catch (e: Exception) {
            Log.e("MCareAds", "Error opening url", e)
        }
    }

    /**
     * Each early exit returns the freshly created result with no campaign data, and exceptions
     * from the API call are stored in result.error instead of being thrown.
     */
    suspend fun requestCampaign(
        context: Context,
        zoneId: String,
        mediaNumber: Int = 1,
        extraParams: Map<String, String>? = null,
        configurationId: String? = null
    ): AACampaignResult {

        val result = AACampaignResult()
        if(!AAManager.isInitialized()) {
            Log.d("MCareAds", "Sdk was not initialized")
            return result
        }

        val userData = AppStorage.getUserData(context)
        if(userData == null) {
            Log.e("MCareAds", "Error getting campaign: userId is empty")
            return result
        }

        val userId = userData.userId
        if(userId == null) {
            Log.e("MCareAds", "Error getting campaign: userId is empty")
            return result
        }

        val map = mutableMapOf<String, String>()
        map.putAll(AAReportHelper.getDeviceInfoMap(context))
        // extraParams are added after the device info, so a caller key with the same name replaces
        // the device value.
        if (extraParams != null)
            map.putAll(extraParams)

        val campaignRequest = AACampaignRequest(
            userId,
            map
        )

        try {
            val adsApi: AdsApi = ArtemisAdsProvider().getArtemisAdsService(context)
            val campaignResponse = adsApi.requestCampaign(zoneId, campaignRequest, mediaNumber, configurationId)
            // A successful response whose code is neither 200 nor 204 leaves the result untouched
            // apart from responseCode.
            if (campaignResponse.isSuccessful) {
                if (campaignResponse.code() == 200) {

                    val campaignResponse = campaignResponse.body()

                    if (campaignResponse != null) {

                        for (campaign in campaignResponse.campaigns) {
                            val notViewedMedias = campaign.mainData.media
                                .filter { it.viewed == false }
                            // For example, three media with one already viewed give every one of
                            // the three mediasLeft = 2, the viewed one included.
                            val count = notViewedMedias.size
                            campaign.mainData.media.forEach {
                                it.campaignId = campaign.campaignUuid
                                it.campaignName = campaign.campaignName
                                it.requestId = campaignResponse.requestId
                                it.zoneId = campaignResponse.zone.getUuid().orEmpty()
                                it.success = campaign.mainData.success
                                it.mediasLeft = count
                                it.layout = campaign.mainData.layout
                            }
                        }

                        result.campaignSuccess(campaignResponse)
                    }

                } else if (campaignResponse.code() == 204) {
                    result.emptyCampaign()
                }
            }

            // This reads the HTTP response, not the body of the same name above, because that val
            // is scoped to the 200 branch; it is also set for unsuccessful codes.
            result.responseCode = campaignResponse.code()

        } catch (e: Exception) {
            result.error = e
            Log.e("MCareAds", "Error getting campaign", e)
        }

        return result
    }
}
