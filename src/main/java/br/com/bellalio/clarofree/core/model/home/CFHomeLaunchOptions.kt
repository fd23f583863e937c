/*
 * Gson-mapped pair of optional main-tab and hub-tab values, each defaulting to null.
 */
package br.com.bellalio.clarofree.core.model.home

import com.google.gson.annotations.SerializedName

data class CFHomeLaunchOptions(
        @SerializedName("launchMainTab") val launchMainTab: CFMainTabType? = null,
        @SerializedName("launchHubTab") val launchHubTab: CFHubTabType? = null
)
