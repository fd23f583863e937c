package br.com.bellalio.clarofree.core.model.home

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**Objeto que contem o conjunto de ações para obter o premio*/
data class CFAppMission(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("prize") val prize: Int? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("available") val available: Boolean,
        @SerializedName("sponsored") val sponsored: Boolean = false,
        @SerializedName("thumbEventUrl") val thumbEventUrl: String? = null) : Serializable {

    /**Metodo para obter o tipo de missao*/
    fun getMissionType(): CFAppMissionType?{
        // The lookup matches constant names exactly and case-sensitively, and gives
        // null for any other non-empty string.
        return if(type.isNullOrEmpty()) null else CFAppMissionType.values().firstOrNull { it.name == type }
    }

    /**Metodo para checar se eh missao do offerwall*/
    fun isOfferWall(): Boolean {
        // The match ignores case, and a null type gives false.
        return type.equals("OFFERWALL", true)
    }
}
