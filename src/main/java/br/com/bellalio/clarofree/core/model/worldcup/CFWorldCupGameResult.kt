/*
 * Final score of a game, one count per side.
 */
package br.com.bellalio.clarofree.core.model.worldcup

import java.io.Serializable

data class CFWorldCupGameResult(val homeScore: Int,
                                val awayScore: Int) :
        Serializable
