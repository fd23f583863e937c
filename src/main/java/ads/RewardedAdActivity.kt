/*
 * Shows one rewarded ad media and reports the outcome back to whatever launched the screen. The
 * companion start puts the media and an optional request code into the caller's intent and
 * launches it from a fragment or a context. onCreate reads both back, along with the stored user
 * id. Subclasses play the media and finish through finishWithResult, which turns the play result
 * into a result code plus an AAAdWatchResult extra and closes the screen.
 */
package ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AAError
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import resources.StringRes
import ads.storage.AppStorage

open class RewardedAdActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate only when the launch intent has extras. Reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMedia: AAMedia
    val media: AAMedia get() = mMedia
    var requestCode: Int? = null
        private set
    lateinit var mContext: Context
    val context: Context get() = mContext
    var userId: String? = null
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        intent.extras?.let { extras ->
            mMedia = extras.getSerializable("EXTRA_MEDIA") as AAMedia
            // getInt yields 0 for a missing key, so extras without a request code still set this
            // to 0 rather than leaving it null.
            requestCode = extras.getInt("EXTRA_REQUEST_CODE")
        }
        userId  = AppStorage.getUserData(mContext)?.userId
    }
    /**
     * Overriding without calling super makes the back key do nothing, so the screen closes only
     * through finishWithResult.
     */
    override fun onBackPressed() {
        //prevent back presses
    }


    fun finishWithResult(result: AAMediaPlayResult, errorMessage: String? = null) {
        val returnIntent = Intent()
        var resultCode = result.resultCode
        val adWatchResult = AAAdWatchResult(mMedia, result)
        when (result) {
            // With mediasLeft 3 the result becomes MEDIA_WATCHED. With 1 or null it stays
            // REWARDED, unless the success type is external.
            AAMediaPlayResult.REWARDED -> {
                // More medias remain in the campaign: report this one only as watched
                if ((mMedia.mediasLeft ?: 0) > 1) {
                    resultCode = AAMediaPlayResult.MEDIA_WATCHED.resultCode
                    adWatchResult.result = AAMediaPlayResult.MEDIA_WATCHED
                } else if (mMedia.success.type == "external") {
                    try {
                        val success = mMedia.success.url
                        val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(success))
                        mContext.startActivity(openUrlIntent)
                        resultCode = AAMediaPlayResult.REWARDED_REDIRECTED.resultCode
                        adWatchResult.result = AAMediaPlayResult.REWARDED_REDIRECTED;
                    } catch (e: Exception) {
                        adWatchResult.error = AAError(getString(StringRes.redirectError))
                        resultCode = AAMediaPlayResult.ERROR.resultCode
                        adWatchResult.result = AAMediaPlayResult.ERROR
                    }
                }

            }
            // The error branches only attach a localized AAError and keep the incoming result
            // code.
            AAMediaPlayResult.SKIPPED -> {
                adWatchResult.error = AAError(getString(StringRes.skippedError))
            }
            AAMediaPlayResult.ERROR -> {
                adWatchResult.error = AAError(getString(StringRes.genericError), errorMessage)
            }
            AAMediaPlayResult.NO_FILL -> {
                adWatchResult.error = AAError(getString(StringRes.noFillError), "NO_FILL")
            }
            AAMediaPlayResult.CONNECTION_ERROR -> {
                adWatchResult.error = AAError(getString(StringRes.connectionError), "CONNECTION_ERROR")
            }
            AAMediaPlayResult.POLL_WRONG_ANSWER -> {
                adWatchResult.error = AAError(getString(StringRes.pollWrongAnswerError))
            }
            else -> {}
        }
        returnIntent.putExtra("EXTRA_RETURN_AD_WATCH_RESULT", adWatchResult)
        setResult(resultCode, returnIntent)
        finish()
    }

    companion object {
        fun start(
            intent: Intent, context: Context, media: AAMedia,
            requestCode: Int?, fragment: Fragment?
        ) {
            // Brings an existing instance of the activity to the front of its task instead of
            // stacking a new one.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            intent.putExtra("EXTRA_MEDIA", media)
            if(requestCode != null){
                intent.putExtra("EXTRA_REQUEST_CODE", requestCode)
                // A fragment is preferred so the result reaches its own onActivityResult. Without
                // one, only an Activity context can receive a result.
                fragment?.startActivityForResult(intent, requestCode) ?: let {
                    when (context) {
                        is Activity -> {
                            (context as Activity).startActivityForResult(
                                intent,
                                requestCode
                            )
                        }
                        else -> {
                            // A context that is not an Activity cannot receive a result, so the
                            // request code travels only as an extra.
                            context.startActivity(intent)
                        }
                    }
                }
            }else{
                fragment?.startActivity(intent) ?: context.startActivity(intent)
            }
        }
    }
}
