package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Representation how the server send a campaign
 *
 * @property campaignDescription a summary about the campaign
 * @property campaignDescripton alternative, misspelled key for [campaignDescription]
 * @property campaignEndDate when the campaign is not more valid
 * @property campaignName campaign title
 * @property campaignStartDate when the campaign is valid
 * @property campaignUuid identifier of the campaign
 * @property trackingId identifier of the tracking
 *
 */
open class AACampaign(
        @SerializedName(value = "benefitOffers")
        val benefitOffers: List<AABenefitOffer>?,

        @SerializedName(value = "campaignDescription")
        val campaignDescription: String,

        @SerializedName(value = "campaignDescripton")
        val campaignDescripton: String,

        @SerializedName(value = "campaignEndDate")
        val campaignEndDate: String,

        @SerializedName(value = "campaignName")
        val campaignName: String,

        @SerializedName(value = "campaignStartDate")
        val campaignStartDate: String,

        @SerializedName(value = "campaignUuid")
        val campaignUuid: String,

        @SerializedName(value = "priority")
        val priority: Int? = 0,

        @SerializedName(value = "trackingId")
        val trackingId: String,

        @SerializedName(value = "mainData")
        val mainData: AAMainData
) : Serializable
