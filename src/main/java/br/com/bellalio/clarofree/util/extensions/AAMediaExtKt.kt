/*
 * Opens a campaign media item, passing context, integer and fragment through unchanged to its
 * handlers.
 */
package br.com.bellalio.clarofree.util.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import mediaclick.MediaClickRouter
import ads.poll.PollMediaClickHandler

fun AAMedia.openMedia(context: Context, integer: Int? = null, fragment: Fragment? = null) {
    // The poll handler runs only when the router reports false.
    if (!MediaClickRouter.handleMediaClick(this, context, integer, fragment)) {
        with(PollMediaClickHandler) { onPollMediaClicked(context, integer, fragment) }
    }
}
