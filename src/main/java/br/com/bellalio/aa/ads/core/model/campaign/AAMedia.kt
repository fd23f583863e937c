/*
 * Serializable media model for Gson that holds display fields and campaign properties, which an
 * optional fallback media must share. The setters of campaignId, campaignName, requestId, zoneId,
 * success, mediasLeft and layout pass each new value on to the stored fallback. The fallbackNoFill
 * getter and setter both run copyCampaignInfo, which overwrites those seven properties on the
 * fallback. Property initializers do not call setters, so a fallback given to the constructor
 * keeps its own values until fallbackNoFill is read or set. onMediaClicked is an open hook for
 * subclasses.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Base model class to represent a media
 */
open class AAMedia(
        content: AAContent?,
        externalUrl: AAExternalUrl?,
        title: String,
        type: String,
        uuid: String,
        viewed: Boolean? = false,
        proxy: Boolean,
        config: AACampaignConfig? = null,
        analytics: AAAnalytics? = null,
        prize: String? = null,
        thumbnail: String? = null,
        campaignId: String,
        campaignName: String,
        requestId: String,
        zoneId: String,
        success: AASuccess,
        mediasLeft: Int? = 0,
        layout: AALayout? = null,
        fallbackConfigs: List<AACampaignConfig>? = null,
        mFallbackNoFill: AAMedia? = null
) : Serializable {

    @Expose
    @SerializedName("content")
    var content: AAContent? = content

    @Expose
    @SerializedName("externalUrl")
    val externalUrl: AAExternalUrl? = externalUrl

    @Expose
    @SerializedName("title")
    val title: String = title

    @Expose
    @SerializedName("type")
    val type: String = type

    @Expose
    @SerializedName("uuid")
    val uuid: String = uuid

    @Expose
    @SerializedName("viewed")
    var viewed: Boolean? = viewed

    @Expose
    @SerializedName("proxy")
    var proxy: Boolean = proxy

    @Expose
    @SerializedName("config")
    val config: AACampaignConfig? = config

    @Expose
    @SerializedName("analytics")
    val analytics: AAAnalytics? = analytics

    @Expose
    @SerializedName("prize")
    var prize: String? = prize

    @Expose
    @SerializedName("thumbnail")
    val thumbnail: String? = thumbnail

    /**
     * Campaign configs for fallback ads
     */
    @SerializedName("fallbacks-config")
    var fallbackConfigs: List<AACampaignConfig>? = fallbackConfigs

    /**
     * Identifies the campaign this media belongs to
     */
    @SerializedName("campaignId")
    var campaignId: String = campaignId
        set(value) {
            field = value
            // Nothing happens here when no fallback is stored. Otherwise the fallback's own setter
            // runs and passes the value down any further chain of fallbacks.
            mFallbackNoFill?.campaignId = value
        }

    @SerializedName("campaignName")
    var campaignName: String = campaignName
        set(value) {
            field = value
            mFallbackNoFill?.campaignName = value
        }

    /**
     * Identifier of the request
     */
    @SerializedName("requestId")
    var requestId: String = requestId
        set(value) {
            field = value
            mFallbackNoFill?.requestId = value
        }

    @SerializedName("zoneId")
    var zoneId: String = zoneId
        set(value) {
            field = value
            mFallbackNoFill?.zoneId = value
        }

    @Expose
    @SerializedName("success")
    var success: AASuccess = success
        set(value) {
            field = value
            mFallbackNoFill?.success = value
        }

    @Expose
    @SerializedName("mediasLeft")
    var mediasLeft: Int? = mediasLeft
        set(value) {
            field = value
            mFallbackNoFill?.mediasLeft = value
        }

    @Expose
    @SerializedName("layout")
    var layout: AALayout? = layout
        set(value) {
            field = value
            mFallbackNoFill?.layout = value
        }

    /**
     * This object will be copy of parent campaign essentials
     * properties. This to identify each interstitial with
     * its parent campaign
     */
    @Expose
    @SerializedName("fallbackNoFill")
    private var mFallbackNoFill: AAMedia? = mFallbackNoFill

    /**
     * Fallback [AAMedia] carrying the same
     * parent campaign properties
     */
    var fallbackNoFill: AAMedia?
        get() = mFallbackNoFill?.run { copyCampaignInfo(this, this@AAMedia) }
        set(media) {
            // The parent's current campaign properties are stamped onto the given media before it
            // is stored, and null clears the fallback.
            mFallbackNoFill = media?.run { copyCampaignInfo(this, this@AAMedia) }
        }

    /**
     * Values flow from copyTo into copyFrom, which is changed in place and returned, so no new
     * AAMedia is made. Each assignment goes through copyFrom's setters and so also reaches
     * copyFrom's own fallback.
     */
    private fun copyCampaignInfo(copyFrom: AAMedia, copyTo: AAMedia): AAMedia = copyFrom.apply {
        // For example, if the parent has campaignId "A" and the fallback has "B", the fallback
        // reads "A" after this call, and the same holds for the other six properties.
        campaignId = copyTo.campaignId
        campaignName = copyTo.campaignName
        requestId = copyTo.requestId
        zoneId = copyTo.zoneId
        success = copyTo.success
        mediasLeft = copyTo.mediasLeft
        layout = copyTo.layout
    }

    /**
     * Handles a click on the media; the base
     * implementation does nothing and returns false
     */
    open fun onMediaClicked(context: Context, number: Int? = null, fragment: Fragment? = null): Boolean = false
}
