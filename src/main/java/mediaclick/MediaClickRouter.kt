package mediaclick

import android.content.Context
import androidx.fragment.app.Fragment
import ads.poll.PollMediaClickHandler
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.rv.modules.google.rv.AAGoogleRewardedVideoActivity
import br.com.bellalio.aa.ads.rv.modules.vast.AAVastPlayerActivity
import br.com.bellalio.aa.ads.rv.modules.vpaid.AAVpaidPlayerActivity

/**
 * Sends a clicked media to the player of its type. Polls ("data_search") and unknown types are
 * not handled here: the caller hands them on to PollMediaClickHandler.
 */
object MediaClickRouter {

    /** Request code used when the caller gives none, as the poll handler does. */
    private const val DEFAULT_REQUEST_CODE = 1982

    fun handleMediaClick(media: AAMedia, context: Context, requestCode: Int?, fragment: Fragment?): Boolean {
        val code = requestCode ?: DEFAULT_REQUEST_CODE
        when (media.type) {
            "programatica" -> AAGoogleRewardedVideoActivity.start(context, media, code, fragment)
            "vast", "vastSurvey" -> AAVastPlayerActivity.start(context, media, code, fragment)
            "vpaid", "vpaidSurvey" -> AAVpaidPlayerActivity.start(context, media, code, fragment)
            else -> return false
        }
        return true
    }
}

/** Opens any media: a player through the router, else the poll handler. */
fun AAMedia.handleMediaClick(context: Context, requestCode: Int?, fragment: Fragment? = null): Boolean =
    MediaClickRouter.handleMediaClick(this, context, requestCode, fragment)
        || with(PollMediaClickHandler) { onPollMediaClicked(context, requestCode, fragment) }
