/*
 * Holds a single code string that Gson maps to the key code.
 */
package br.com.bellalio.clarofree.core.model.promotion

import com.google.gson.annotations.SerializedName

data class CFRewardPromotion(@SerializedName("code") val code: String)
