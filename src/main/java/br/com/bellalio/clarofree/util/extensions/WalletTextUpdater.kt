/*
 * Writes each formatted, padded wallet value into a TextView; a null wallet throws at the !!
 * assertion.
 */
package br.com.bellalio.clarofree.util.extensions

import android.widget.TextView
import br.com.bellalio.clarofree.core.model.wallet.CFWallet

class WalletTextUpdater(
    private val text: TextView,
    private val padding: Int
) : (CFWallet?) -> Unit {

    fun updateText(wallet: CFWallet?) {
        text.text = wallet!!.formatted(padding)
    }

    override fun invoke(wallet: CFWallet?) = this.updateText(wallet)
}
