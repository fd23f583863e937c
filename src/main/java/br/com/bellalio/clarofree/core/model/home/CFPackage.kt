/*
 * Models one package of offers and turns its offers into display text. Both getters keep only
 * offers whose value is above zero and whose profile type is DATA, in list order.
 * packageRedemptionText gives one plain line. prizesSpannableStringBuilder gives styled multi-line
 * text, using the extensions in CFPackageKt.
 */
package br.com.bellalio.clarofree.core.model.home

import android.text.SpannableString
import android.text.SpannableStringBuilder
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.extensions.formatDecimalComma
import java.io.Serializable

data class CFPackage(

    var id : Int,
    var type : CFPackageType,
    var name: String,
    var description: String,
    var offers: List<CFValue>,
    var total: Int,
    var terms: String?

) : Serializable {

    val packageRedemptionText: String get() {

        val resgatarPacote = StringBuilder()

        // Every offer must have a non-null value, or the filter throws. Offers with a null profile
        // are dropped. Kept offers are joined as "amount unit + amount unit".
        offers.filter { value -> value.value!! > 0f && value.profile?.profileType == CFCreditType.DATA }.forEachIndexed { index, offer ->

            if (index != 0) resgatarPacote.append(" + ")
            resgatarPacote.append(offer.value?.formatDecimalComma()).append(" ").append(offer.unit)
        }

        return resgatarPacote.toString()
    }

    val prizesSpannableStringBuilder: SpannableStringBuilder get() {

        val builder = SpannableStringBuilder()

        val filteredOffers = offers.filter { offer ->
            offer.value!! > 0f && offer.profile?.profileType == CFCreditType.DATA }
        // Two kept offers A and B with detail texts give "A unit\ndetail\n\n+ B unit\ndetail". The
        // "\n" after A and the "\n+ " before B leave a blank line between them.
        filteredOffers
            .forEachIndexed { index, offer ->

                if (index != 0){
                    builder.append(SpannableString("\n+ ")) }

                val amountSpannable = offer.value?.formatDecimalComma()?.let { SpannableString.valueOf(it) }
                // The span is set before the text is appended, so the builder carries the larger
                // size along with it.
                amountSpannable?.bigText()
                builder.append(amountSpannable)

                builder.append(" ")

                builder.append(SpannableString(offer.unit))

                val detailText = when(offer.profile?.profileType) {
                    CFCreditType.SMS -> CFFirebaseRemoteConfigWrapper.getPackageSmsDetailText()
                    CFCreditType.VOICE -> CFFirebaseRemoteConfigWrapper.getPackageVoiceDetailText()
                    CFCreditType.DATA -> CFFirebaseRemoteConfigWrapper.getPackageDataDetailText()
                    else -> null
                }

                // Null or empty remote texts are skipped, so no empty line is added.
                if (!detailText.isNullOrEmpty()) {
                    val detailTextSpannable = SpannableString.valueOf("\n$detailText")
                    detailTextSpannable.smallText()
                    builder.append(detailTextSpannable)
                }

                // adicionar quebra de linha no final de prize, mas nao no ultimo
                if (index != filteredOffers.size - 1) {
                    builder.append("\n")
                }
            }

        return builder
    }
}
