/*
 * Renders each wallet update into a TextView and toggles a skeleton placeholder, padding the
 * number to a fixed width.
 */
package br.com.bellalio.clarofree.util.extensions

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.wallet.CFWallet
import com.faltenreich.skeletonlayout.SkeletonLayout

class WalletSkeletonUpdater(
    private val text: TextView,
    private val skeleton: SkeletonLayout,
    private val padding: Int
) : (CFWallet?) -> Unit {

    fun updateWithSkeleton(wallet: CFWallet?) {
        // A null wallet throws NullPointerException here.
        wallet!!
        if (wallet == CFWallet.Loading) {
            // With padding 4 the placeholder is "0000", so the masked text keeps the width of a
            // padded balance.
            text.text = "0".repeat(padding)
            skeleton.showSkeleton()
            return
        }

        // Any other state leaves both the text and the skeleton unchanged.
        if (wallet is CFWallet.Value) {
            text.text = wallet.formatted(padding)
            skeleton.showOriginal()
        }
    }

    override fun invoke(wallet: CFWallet?) = this.updateWithSkeleton(wallet)
}

/**
 * Shows the wallet balance in text, with the skeleton while it loads, for as long as owner lives.
 */
fun CFWalletManager.Companion.observeTo(owner: LifecycleOwner, text: TextView, skeleton: SkeletonLayout) {
    // The padding is fixed at 4 digits here.
    walletLiveData.observe(owner, FunctionObserver(WalletSkeletonUpdater(text, skeleton, 4)))
}
