/*
 * Shows one advertising image inside a LinearLayout. A zone comes from the XML attribute or from
 * loadZone and is sent to AAAdsManager.requestCampaign; the first medium of the first returned
 * campaign is drawn only if its type is "image". The work runs in a single coroutine on the main
 * dispatcher, held in job, which a new load or detaching from the window cancels. A good download
 * sends an impression event, shows the bitmap and calls the success listener, while a failed
 * request, lookup or download logs and calls the error listener.
 */
package br.com.bellalio.aa.ads.modules.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import aa.ApiFactory
import br.com.bellalio.aa.ads.AAAdsManager
import br.com.bellalio.clarofree.R
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.aa.modules.report.AAReportHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ads.storage.AppStorage

class ArtemisAdsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Lazy so the lookup happens only after inflate in init has added the layout's children.
     */
    private val mImageView by lazy {
        findViewById<AppCompatImageView>(R.id.artemis_ads_image)
    }

    /**
     * The running load, if any; one view keeps at most one load alive.
     */
    private var job: Job? = null
    private var successListener: SuccessListener? = null
    private var clickListener: ClickListener? = null
    private var errorListener: ErrorListener? = null

    init {
        inflate(context, R.layout.artemis_ads_view, this)

        // The zone is read and the typed array recycled before loadZone runs, since the array must
        // not be used after recycle.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArtemisAdsView)
        val zone = typedArray.getString(R.styleable.ArtemisAdsView_zone)
        typedArray.recycle()

        if (!zone.isNullOrEmpty()) {
            loadZone(zone)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job?.cancel()
    }

    /**
     * Cancelling the previous job first means only the latest zone's result is applied to the
     * image and listeners. userKeyType is passed through to the request unchanged.
     */
    fun loadZone(zone: String, userKeyType: String? = null) {
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            // id may be null when no user data is stored; it is still passed to the impression
            // event.
            val userData = AppStorage.getUserData(context)
            val id = userData?.userId
            val serviceResult =
                AAAdsManager.requestCampaign(
                    context,
                    zone,
                    1,
                    AAReportHelper.getDeviceInfoMap(context),
                    userKeyType
                )
            val campaignResponse = serviceResult.campaignResponse
            if (campaignResponse == null) {
                Log.e("MCareAds", "Error getting campaign")
                errorListener?.onError()
                return@launch
            }
            // Both lists are checked for emptiness so the [0] lookups below cannot go out of
            // range.
            if (campaignResponse.campaigns.isEmpty() || campaignResponse.campaigns[0].mainData.media.isEmpty()) {
                Log.e("MCareAds", "Error getting campaign")
                errorListener?.onError()
                return@launch
            }
            val campaign = campaignResponse.campaigns[0]
            val media = campaign.mainData.media[0]

            if (media.type == "image") {
                try {
                    val response = ApiFactory().getArtemisCoreService(
                        context,
                        cached = true
                    ).fetchResource(media.content?.url!!)
                    if (response.isSuccessful) {
                        val bmp = BitmapFactory.decodeStream(response.body()?.byteStream())
                        AAEventsCallbackHelper(context).sendImpressionEvent(
                            campaign.campaignUuid,
                            id,
                            media.requestId!!,
                            media.uuid
                        )
                        mImageView.setImageBitmap(bmp)
                        successListener?.onSuccess()
                    } else {
                        Log.e("MCareAds", "Error loading image from: ${media.content?.url} code ${response.code()}")
                        errorListener?.onError()
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.e("MCareAds", "Error loading image ${e.localizedMessage}", e)
                    errorListener?.onError()
                }
            } else {
                Log.e("MCareAds", "Error getting campaign")
                errorListener?.onError()
                return@launch
            }

            // A media-level external URL wins; otherwise the campaign's success URL is used, e.g.
            // externalUrl null and success.url "x" gives "x".
            val clickUrl = if (media.externalUrl != null && media.externalUrl.url != null) {
                media.externalUrl.url ?: campaign.mainData.success.url
            } else {
                campaign.mainData.success.url
            }

            if (clickUrl != null) {
                mImageView.setOnClickListener {
                    clickListener?.onClick()
                    AAAdsManager.openClickUrl(
                        context,
                        clickUrl,
                        campaign.campaignUuid,
                        media.requestId!!,
                        media.uuid
                    )
                }
            } else {
                // Without a click target the image stays non-clickable; no listener is called
                // here.
                Log.e("MCareAds", "Error getting campaign")
            }
        }
    }

    /**
     * Each setter replaces the earlier listener of its kind; listeners are read only when the load
     * finishes, so setting them before that point is enough.
     */
    fun setSuccessListener(listener: SuccessListener) {
        successListener = listener
    }

    fun setClickListener(listener: ClickListener) {
        clickListener = listener
    }

    fun setErrorListener(listener: ErrorListener) {
        errorListener = listener
    }

    interface SuccessListener {
        fun onSuccess()
    }

    interface ClickListener {
        fun onClick()
    }

    interface ErrorListener {
        fun onError()
    }
}
