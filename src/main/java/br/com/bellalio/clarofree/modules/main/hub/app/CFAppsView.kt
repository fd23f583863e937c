package br.com.bellalio.clarofree.modules.main.hub.app

import android.net.Uri
import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.home.CFApp

interface CFAppsView : DialogHost {
    /**
     * Clears previous items and displays new ones.
     *
     * @param apps A list of apps and ads to display.
     * @param dto Configuration for native ads to be displayed.
     * @param adsCount The count of native ads to be loaded.
     */
    fun showApps(
        apps: List<AppListItem>,
        dto: CFNativeAdControllerDTO?,
        adsCount: Int,
    )

    /**
     * Displays a message when there are no challenges to be listed.
     */
    fun showNoChallengesMessage()

    /**
     * Opens the detail screen for one app.
     */
    fun openAppDetail(app: CFApp)

    fun hideEmpty()

    /**
     * Shows the container view.
     */
    fun showContainer()

    fun showLoading()

    fun hideLoading()

    /**
     * Shows a retry button in case of failure or errors.
     */
    fun showRetryButton()

    /**
     * Shows an error message when no compatible activity is found.
     */
    fun showActivityNotFound()

    /**
     * Requests the Tapjoy placement and shows its content once ready.
     */
    fun loadTapjoyPlacement()

    fun hideError()
    fun openOfferwall()

    fun sendOfferwallUserEvent()

    fun showGamesError()

    /**
     * The campaign id may be null.
     */
    fun trackCampaignImpression(campaignId: String?)

    fun trackMissionClicked(
        campaignId: String?,
        campaignName: String?,
    )

    fun trackMissionsListShown()

    /**
     * Clears the campaign set to open automatically, so later loads do not open it again.
     */
    fun clearAutoOpenCampaign()

    /**
     * The id and the name may be null and are passed on to the consent screen.
     */
    fun openConsent(
        id: Long?,
        campaignName: String?,
    )

    fun openUri(uri: Uri)
}
