/*
 * Declares what a survey presenter can ask of its screen, which is also a dialog host. It can
 * switch the list, title, retry, loading and error states and present campaigns, a campaign page,
 * media and a countdown. It can also control the reload timer and auto-open state and log fallback
 * and completion events.
 */
package br.com.bellalio.clarofree.modules.main.hub.survey

import app.ui.base.DialogHost
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponse
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia

interface SurveyView : DialogHost {
    fun hideLoadError()
    fun showLoadError()
    fun showEmptyTitle()
    fun showCampaigns(campaigns: List<AACampaign>)
    fun showCampaignPage(response: AACampaignResponse, requestCode: Int)
    fun cancelReloadTimer()
    fun hideList()
    fun hideTitle()
    fun hideRetry()
    fun hideLoading()
    fun openMediaDialog(surveyMedia: AAMedia)
    fun showMessage(msg: String)
    fun logFallbackRequestError()
    fun logFallbackRequested()
    fun clearAutoOpenCampaign()
    fun showSurveyMedia(media: AAMedia)
    fun showCountdown(millisUntilFinished: Long)
    fun logSurveyComplete()

}
