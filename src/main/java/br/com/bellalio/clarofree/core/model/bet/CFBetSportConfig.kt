package br.com.bellalio.clarofree.core.model.bet

import com.google.gson.annotations.SerializedName

/**
 * Both bet windows are counted in minutes. Every field has a default, so Gson builds it through the
 * no-argument constructor and a missing key keeps its default.
 */
data class CFBetSportConfig(

    @SerializedName("betStartMinutes")
    val betStartMinutes: Int = 1440, // default: 1440 = 24h = 1d

    @SerializedName("betEndMinutes")
    val betEndMinutes: Int = 60, // default: 60 = 1h

    @SerializedName("betAdUnitId")
    val betAdUnitId: String? = null, // admob unit id

    @SerializedName("championshipTitle")
    val championshipTitle: String? = null,

    @SerializedName("championshipTitleFemale")
    val championshipTitleFemale: Boolean = false, // defines the female/male title text

    @SerializedName("championships")
    val championships: List<CFBetChampionship> = emptyList()

)
