/*
 * Serializable bet with home and away scores, where id, gameId and betType are optional.
 */
package br.com.bellalio.clarofree.core.model.worldcup

import java.io.Serializable

data class CFWorldCupBet(

    val id: Int? = null,
    val gameId: Int? = null,
    val homeScore: Int,
    val awayScore: Int,
    var betType: Int? = null

) : Serializable {

    /**
     * Looks up the enum from betType on every read, and is null when betType is unset or matches
     * no value.
     */
    val betTypeEnum: CFWorldCupBetType?
        get() = CFWorldCupBetType.findById(this.betType)
}
