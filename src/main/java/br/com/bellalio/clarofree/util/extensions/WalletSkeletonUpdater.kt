package br.com.bellalio.clarofree.util.extensions

import android.widget.TextView
import br.com.bellalio.clarofree.core.model.wallet.CFWallet
import com.faltenreich.skeletonlayout.SkeletonLayout

class WalletSkeletonUpdater(
    private val text: TextView,
    private val skeleton: SkeletonLayout,
    private val padding: Int
) : (CFWallet?) -> Unit {

    fun updateWithSkeleton(wallet: CFWallet?) {
        wallet!!
        // While loading, zeros as wide as padding hold the place, e.g. padding 3 shows "000".
        if (wallet == CFWallet.Loading) {
            text.text = "0".repeat(padding)
            skeleton.showSkeleton()
            return
        }

        // Any other wallet state leaves both the text and the skeleton as they were.
        if (wallet is CFWallet.Value) {
            text.text = wallet.formatted(padding)
            skeleton.showOriginal()
        }
    }

    override fun invoke(wallet: CFWallet?) = this.updateWithSkeleton(wallet)
}
