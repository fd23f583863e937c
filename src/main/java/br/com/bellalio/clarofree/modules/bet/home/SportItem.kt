/*
 * One sport row with its enabled and highlight flags. Two items are equal when all three fields
 * are equal.
 */
package br.com.bellalio.clarofree.modules.bet.home

import br.com.bellalio.clarofree.core.model.bet.CFBetSport

class SportItem(val sport: CFBetSport, val isEnabled: Boolean, val isHighlight: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SportItem) return false

        if (sport != other.sport) return false
        if (isEnabled != other.isEnabled) return false
        if (isHighlight != other.isHighlight) return false

        return true
    }

    /**
     * Folds the three fields together with the multiply-by-31 scheme, so items that are equal
     * under equals always share a hash.
     */
    override fun hashCode(): Int {
        var result = sport.hashCode()
        result = 31 * result + isEnabled.hashCode()
        result = 31 * result + isHighlight.hashCode()
        return result
    }

    override fun toString(): String = "Sport(type=$sport, enabled=$isEnabled, highlight=$isHighlight)"
}
