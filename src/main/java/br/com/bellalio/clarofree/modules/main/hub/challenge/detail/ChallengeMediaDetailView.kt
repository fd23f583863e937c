/*
 * Lists the operations a challenge media detail screen offers to whatever drives it. These cover
 * supplying the media list with its native ad settings, showing or playing media, updating player
 * progress and counters, and switching between loading, content and error states. They also cover
 * fallback warnings and logging, toasts and navigation to the challenges tab. It extends
 * DialogHost, so an implementer also hosts dialogs.
 */
package br.com.bellalio.clarofree.modules.main.hub.challenge.detail

import app.ui.base.DialogHost
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.clarofree.core.model.ads.CFChallengeDetailNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.challenge.CFChallengeDetailMediaDTO

/**
 * Represents view abstraction of a media detail.
 */
interface ChallengeMediaDetailView : DialogHost {

    /**
     * Entries in mediaList can be ad slots, so the list is passed together with the ad controller,
     * the ad unit id and the maximum number of native ads.
     */
    fun setMediaList(
        mediaList: List<CFChallengeDetailMediaDTO>,
        adController: CFChallengeDetailNativeAdControllerDTO,
        adUnitId: String,
        maxNativeAds: Int
    )

    fun showMediaList(mediaList: List<AAMedia>)

    /**
     * shouldUpdateAdapter is passed along with the counters so the caller can say whether the list
     * should be rebound as well.
     */
    fun setPlayerLayout(playerProgress: Int, count: Int,
                        viewed: Int, remaining: Int,
                        maxPlay: Int, quantity: Int, shouldUpdateAdapter: Boolean)

    fun showMediaDetail(media: AAMedia)

    /**
     * Plays the specified media, optionally with the request code its result comes back with.
     */
    fun playMedia(media: AAMedia, requestCode: Int? = null)

    fun startReloadTimer(initialDelay: Long)
    fun logFallbackRequested()
    /**
     * shouldFinish defaults to false.
     */
    fun showChallengesTab(shouldFinish: Boolean = false)
    fun onChallengeComplete()
    /**
     * The flag tells the sheet whether the user has enough coins to redeem.
     */
    fun showFallbackWarningBottomSheet(hasEnoughCoinsToRedeem: Boolean)
    fun hideLoading()
    fun showLoading()
    fun setToolbarTitle(name: String)
    fun showContent()
    fun showError()
    fun logFallbackRequestError()
    fun showToast(text: String)
}
