package ads.poll

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import ads.storage.AppStorage
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.poll.modules.poll.AAPollActivity

object PollMediaClickHandler {

    /**
     * Handles the media click for the poll, delegating to the original onMediaClicked for other types.
     *
     * @param context The current context.
     * @param requestCode The request code for activity result.
     * @param fragment Optional fragment for result callback.
     * @return True if the click was handled successfully, false otherwise.
     */
    @JvmStatic
    fun AAMedia.onPollMediaClicked(context: Context, requestCode: Int?, fragment: Fragment?): Boolean {
        // Uses 1982 when the caller gives no request code.
        val requestCode = requestCode ?: 1982
        val userData = AppStorage.getUserData(context)

        // Without a cached user that has an id, nothing is opened and false is returned.
        if (userData != null && userData.userId != null) {
            // Only "data_search" media opens the poll screen directly. Other types go through
            // onMediaClicked, and its result is returned.
            return if (this.type == "data_search") {
                AAPollActivity.launcher.open(context, this, false, requestCode, fragment)
                true
            } else {
                this.onMediaClicked(context, requestCode, fragment)
            }
        } else {
            Log.e("MCareAds", "Error executing onPollMediaClicked: user id is null")
            return false
        }
    }

}
