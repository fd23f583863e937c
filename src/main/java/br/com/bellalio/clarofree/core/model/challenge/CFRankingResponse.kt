/*
 * Carries a balance, a message and a mutable list of ranking entries.
 */
package br.com.bellalio.clarofree.core.model.challenge

import java.io.Serializable

data class CFRankingResponse(
    var balance: Int,

    var message: String,

    var ranking: MutableList<CFRanking>
) : Serializable
