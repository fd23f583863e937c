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
     * The list may mix media and ad slots. adController decides the layout used for every ad slot.
     */
    fun setMediaList(
        mediaList: List<CFChallengeDetailMediaDTO>,
        adController: CFChallengeDetailNativeAdControllerDTO,
        campaignId: String,
        position: Int
    )

    fun appendMedia(mediaList: List<AAMedia>)

    fun setPlayerLayout(playerProgress: Int, count: Int,
                        viewed: Int, remaining: Int,
                        maxPlay: Int, quantity: Int, shouldUpdateAdapter: Boolean)

    fun showMediaDetail(media: AAMedia)

    /**
     * Plays the specified media, optionally at the provided position.
     */
    fun playMedia(media: AAMedia, position: Int? = null)

    fun seekTo(position: Long)
    fun finishScreen()
    /**
     * tab defaults to false.
     */
    fun showChallengesTab(isReload: Boolean = false)
    fun hideChallengesTab()
    fun setRefreshing(refresh: Boolean)
    fun showLoading()
    fun hideProgress()
    fun showMessage(message: String)
    fun showEmptyState()
    fun hideEmptyState()
    fun showErrorState()
    fun showError(message: String)
}
