/*
 * Provides static no-op handlers for LevelPlay banner ad events (load, click, load failure,
 * display, expand and collapse). The `@JvmStatic` markers let Java call them as plain static
 * methods; each handler returns without reading its arguments.
 */
package ads.levelplay

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

object LevelPlayBannerListeners {
    @JvmStatic
    fun onAdLoaded(bannerView: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
        // ignore
    }


    @JvmStatic
    fun onAdClicked(bannerView: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
        // ignore
    }

    /**
     * The error argument is dropped too, so a load failure leaves no log here.
     */
    @JvmStatic
    fun onAdLoadFailed(bannerView: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
        // ignore
    }


    @JvmStatic
    fun onAdDisplayed(bannerView: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
        // ignore
    }

    @JvmStatic
    fun onAdExpanded(bannerView: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
        // ignore
    }

    @JvmStatic
    fun onAdCollapsed(bannerView: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
        // ignore
    }
}
