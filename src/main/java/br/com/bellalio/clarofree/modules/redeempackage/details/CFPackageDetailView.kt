/*
 * Screen callbacks the presenter drives. showError defaults title and message to null, which is
 * how network and unknown failures call it.
 */
package br.com.bellalio.clarofree.modules.redeempackage.details

import android.text.SpannableStringBuilder
import app.ui.base.DialogHost

interface CFPackageDetailView : DialogHost {
    fun setPackageName(name: String)

    fun showLoading()

    fun showPrizes(prizes: String, total: Int, terms: String?)

    fun hideLoading()

    fun showError(title: String? = null, message: String? = null)

    fun onRedeemNoCredit()

    fun showNoCreditError(title: String?, message: String?)

    fun showTotal(total: Int)

    fun showSuccess(title: String, message: String?)

    fun showPrizesText(text: SpannableStringBuilder)

    fun onRedeemSuccess()

    fun onRedeemError()

    fun dismissWithdrawSheet()

    /**
     * Receives the remote-config ad unit id only when it is non-empty, together with the success
     * title and message.
     */
    fun showInterstitialAd(adUnitId: String, title: String, message: String?)
}
