/*
 * Picks the most expensive redemption package that the cached wallet balance can cover and shows a
 * card offering it, but only once a stored next-show date has passed. The package list comes from
 * Hawk and the next-show date from PreferenceStore. Callers call showWithListener, which fills in
 * the title and buttons, makes the card visible and stores the listener. The positive button
 * passes the chosen package to that listener. The negative button pushes the next-show date
 * forward by a remote-config number of days and hides the card.
 */
package br.com.bellalio.clarofree.modules.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import app.binding.PackageRedemptionBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.home.CFDtoPackages
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setVisible
import com.orhanobut.hawk.Hawk
import java.util.Calendar
import java.util.Date

class CFCardPackagesRedemption(context: Context, attrs: AttributeSet) : CardView(context, attrs) {

    interface RedeemListener {
        fun onRedeem(pack: CFPackage)
    }

    /**
     * Computed on first access and then cached, so a balance change after that does not change
     * which package this view offers.
     */
    private val pack by lazy { getMostValuePackage() }
    private val binding by lazy { PackageRedemptionBinding.bind(this) }
    private lateinit var redeemListener: RedeemListener

    init {
        View.inflate(context, R.layout.comp_package_redemption_card, this)
    }

    private fun getMostValuePackage(): CFPackage? {
        var pack: CFPackage? = null
        val redemptionPackages =
            Hawk.get<Any>("PREF_CHALLENGES_REDEMPTION_PACKAGES_LIST") as? CFDtoPackages
        val currentBalance = CFWalletManager.cachedBalance

        if (currentBalance >= 0 && redemptionPackages != null) {
            redemptionPackages.packages?.let { packages ->
                // always get the best available pack
                val iter = packages.listIterator(packages.size)
                while (iter.hasPrevious()) {
                    val previousPackage = iter.previous()
                    if (currentBalance >= previousPackage.total) {
                        pack = previousPackage
                        break
                    }
                }
            }
        }

        return pack
    }

    private fun shouldShowCard(): Boolean = isShowDue() && pack != null

    /**
     * Stores the current time plus the given days. With 7 the card stays hidden for a week; with 0
     * it is due again at once.
     */
    private fun scheduleNextShow(days: Int) {
        var now = Calendar.getInstance()
        now.add(Calendar.DAY_OF_YEAR, days)

        PreferenceStore.put(
            "PREF_CHALLENGES_REDEMPTION_NEXT_SHOW_DATE",
            now.time
        )
    }

    private fun isShowDue(): Boolean {
        var isDue = true
        val now = Date()
        val nextShowDate =
            PreferenceStore.getDate("PREF_CHALLENGES_REDEMPTION_NEXT_SHOW_DATE")
        // A missing or unreadable date counts as due. The key is removed so a bad value does not
        // linger.
        if (nextShowDate == null) { // could not load date from preference store
            PreferenceStore.remove("PREF_CHALLENGES_REDEMPTION_NEXT_SHOW_DATE")
        } else if (now < nextShowDate) { // too early to show it again
            isDue = false
        }
        return isDue
    }

    private fun setDetailsForCard(pack: CFPackage) {
        binding.packageRedemptionTitle.text =
            context.getString(
                R.string.card_package_redemption_format,
                pack.packageRedemptionText,
                pack.total
            )
        // Both handlers live in the companion and receive this card explicitly. They are attached
        // only here, which runs just before the listener is assigned, so a click never finds
        // redeemListener unset.
        binding.packageRedemptionButtonPositive.setOnClickListener { view ->
            onRedeemClick(this, pack, view)
        }
        binding.packageRedemptionButtonNegative.setOnClickListener { view ->
            onCloseClick(this, view)
        }
    }

    /**
     * The card shows only when a package fits and it is due; otherwise it is hidden. The listener
     * is only stored when the card is shown.
     */
    fun showWithListener(listener: RedeemListener) {
        if (pack != null) {
            // Only this branch assigns redeemListener. The buttons are never wired while the card
            // is gone, so onRedeemClick cannot reach the uninitialised listener.
            if (shouldShowCard()) {
                setDetailsForCard(pack!!)
                binding.root.setVisible()
                redeemListener = listener
                Analytics.logEvent(context, "banner_redeem_show")
            } else binding.root.setGone()
        } else {
            binding.root.setGone()
        }
    }

    companion object {

        private fun onRedeemClick(
            redemption: CFCardPackagesRedemption,
            pack: CFPackage,
            view: View
        ) {
            Analytics.logEvent(
                redemption.context,
                "banner_redeem_btn"
            )
            redemption.redeemListener.onRedeem(pack)
        }

        private fun onCloseClick(redemption: CFCardPackagesRedemption, view: View) {
            Analytics.logEvent(
                redemption.context,
                "banner_close_btn"
            )

            // The card reappears through isShowDue only after this date. Until then
            // showWithListener keeps it gone.
            redemption.scheduleNextShow(
                CFFirebaseRemoteConfigWrapper.getChallengesRedemptionDays()
                    .toInt()
            )
            redemption.binding.root.setGone()
        }
    }
}
