package br.com.bellalio.clarofree.core.model.consent

import app.logging.a_2

data class CFConsentAgreement(
    val agreement: CFConsentResponse.Agreement,
    val title: String?,
    val description: String?,
    val explanation: String?,
    val optionAccept: String?,
    val optionDeny: String?,
    var selected: Option
) {

    enum class Option(private val values: Array<String>) {
        NONE(arrayOf("não optou", "nao optou")),
        ACCEPT(arrayOf("sim", "aceito")),
        DENY(arrayOf("não", "nao", "não aceito", "nao aceito"));

        /**
         * Whole-string, case-insensitive comparison, so "Sim" matches ACCEPT but "sim, aceito"
         * matches nothing.
         */
        fun match(option: String) = values.any { it.equals(option, true) }

        companion object {
            /**
             * First constant in declaration order whose labels include the option wins; null when
             * none does.
             */
            fun match(option: String) = Option.values().firstOrNull { it.match(option) }
        }
    }

    constructor(agreement: CFConsentResponse.Agreement): this(
        agreement = agreement,
        title = agreement.name,
        description = null,
        explanation = agreement.description,
        optionAccept = agreement.options.firstOrNull { option ->
            return@firstOrNull option.label?.let { Option.ACCEPT.match(it) }
                ?: return@firstOrNull false
        }?.label,
        optionDeny = agreement.options.firstOrNull { option ->
            return@firstOrNull option.label?.let { Option.DENY.match(it) }
                ?: return@firstOrNull false
        }?.label,
        selected = getOptionFromAgreement(agreement)
    )

    val selectedToAgreement: CFConsentResponse.Option get() {
        val match = agreement.options.firstOrNull { option ->
            return@firstOrNull selected.match(option.label ?: "")
        }

        match?.let { return it }

        // Fallback when no label matches the current selection; throws if the agreement has no
        // options.
        return agreement.options.last()
    }

    companion object {
        fun getOptionFromAgreement(agreement: CFConsentResponse.Agreement): Option {
            // Only the first checked option counts; with none checked this returns NONE directly.
            val selected = agreement
                .options
                .firstOrNull { option -> return@firstOrNull option.checked }
                ?: run {
                    a_2.a.h("No option was selected, using default")
                    return Option.NONE
                }

            // A null label becomes "", which matches no constant and so yields NONE.
            return Option.match(selected.label ?: "")
                ?: run {
                    a_2.a.h("No match for selected option, using default")
                    Option.NONE
                }
        }
    }
}
