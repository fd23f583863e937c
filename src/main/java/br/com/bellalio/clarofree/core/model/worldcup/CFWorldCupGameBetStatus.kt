/*
 * The three betting states a game can be in.
 */
package br.com.bellalio.clarofree.core.model.worldcup

enum class CFWorldCupGameBetStatus {
    PAST,
    OPEN,
    CLOSED
}
