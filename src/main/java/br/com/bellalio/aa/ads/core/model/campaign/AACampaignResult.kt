package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

/**
 * Result of the requesting service to get a campaign [AACampaignResponse]
 *
 * @property campaignResponse Response from the server
 * @property responseStatus Status based on [AACampaignResponseStatus]
 * @property responseCode  Server response code
 * @property error Exception when the service has error
 *
 */
open class AACampaignResult(

    @SerializedName(value = "campaignResponse")
    var campaignResponse: AACampaignResponse? = null,

    @SerializedName(value = "responseStatus")
    var responseStatus: AACampaignResponseStatus = AACampaignResponseStatus.ERROR,

    @SerializedName(value = "responseCode")
    var responseCode: Int? = null,

    @SerializedName(value = "error")
    var error: Exception? = null
) {
    /**
     * Sets the response and status together. It leaves error and responseCode as they were.
     */
    fun campaignSuccess(response: AACampaignResponse) {
        campaignResponse = response
        responseStatus = AACampaignResponseStatus.SUCCESS
    }

    /**
     * Keeps any earlier campaignResponse. Status stays ERROR until one of these methods runs.
     */
    fun emptyCampaign() {
        responseStatus = AACampaignResponseStatus.EMPTY
    }
}
