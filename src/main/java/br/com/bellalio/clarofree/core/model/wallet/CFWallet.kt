/*
 * Gives a wallet balance as fixed-width text: Loading fills the width with dashes, and Value pads
 * the number with zeros.
 */
package br.com.bellalio.clarofree.core.model.wallet

interface CFWallet {
    fun formatted(width: Int = 4): String

    object Loading : CFWallet {
        override fun formatted(width: Int): String {
            return CharArray(width) { '-' }.concatToString()
        }
    }

    data class Value(val value: Int) : CFWallet {
        override fun formatted(width: Int): String {
            // With width 4, the value 7 gives "0007". A number longer than the width prints in
            // full.
            return String.format("%0${width}d", value)
        }
    }
}
