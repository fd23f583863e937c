/*
 * Holds one slider's current value, step size and maximum.
 */
package br.com.bellalio.clarofree.core.model.home

import java.io.Serializable

data class CFCustomPackageValues(
        var value: Int,
        var step: Int,
        var max: Int
) :Serializable {

    /**
     * Uses integer division, so max 10 with step 3 gives 3 steps, and step 0 throws
     * ArithmeticException.
     */
    fun getMaxSteps(): Int{
        return max / step
    }

}
