/*
 * Serializable name and Float percent pair; percent has no range check.
 */
package br.com.bellalio.clarofree.core.model.challenge

import java.io.Serializable

data class CFRankingViewDTO(
    var name: String,

    var percent: Float
) : Serializable
