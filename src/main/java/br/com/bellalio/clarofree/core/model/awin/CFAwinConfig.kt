/*
 * Gson-mapped config that holds a mission value for the homolog and production environments.
 */
package br.com.bellalio.clarofree.core.model.awin

import com.google.gson.annotations.SerializedName

data class CFAwinConfig(
    @SerializedName("mission")
    val mission: Environment?
) {
    data class Environment(
        @SerializedName("homolog")
        val homolog: String?,
        @SerializedName("production")
        val production: String?
    ) {
        /**
         * Always returns production; the homolog value is never picked here.
         */
        val current get() = production
    }
}
