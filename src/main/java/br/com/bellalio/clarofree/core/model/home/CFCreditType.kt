package br.com.bellalio.clarofree.core.model.home

/**Tipos de creditos que podem ser exibidos na home*/
enum class CFCreditType {
    /**
     * CFCredit.type is non-null, so every credit must carry one of these.
     */
    VOICE, DATA, SMS, SVA, COMBO, CUSTOM
}
