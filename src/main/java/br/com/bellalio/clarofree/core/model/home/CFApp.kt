package br.com.bellalio.clarofree.core.model.home

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**Modelo de app*/
data class CFApp(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("attributionUrl") val attributionUrl: String? = null,
        @SerializedName("thumbUrl") val thumbUrl: String? = null,
        @SerializedName("actions") val missions: List<CFAppMission>? = null) : Serializable {

    /**Method to get prize amount; -1 if any mission has no valid prize*/
    val prizesAmount: Int get() {
        // Null or empty missions give 0; e.g. prizes 10 and 5 give 15, while 10 and null give -1.
        var prizesAmount = 0

        missions?.forEach {
            // A null or negative prize returns -1 from the whole method at once, dropping any sum
            // so far.
            if (it.prize?:-1 >= 0) prizesAmount += it.prize?:0 else return -1
        }

        return prizesAmount
    }

    /**Metodo para obter o tipo de app CPE*/
    val type: CFAppAttributionUrlTypeDTO? get() {
        // Null when attributionUrl is null or is not exactly one of the sdk type strings.
        return CFAppAttributionUrlTypeDTO.from(this.attributionUrl)
    }

    /**Metodo para checar se eh app da IronSource*/
    val isIronSource: Boolean get() {
        return try {
            attributionUrl == CFAppAttributionUrlTypeDTO.IRON_SOURCE.type
        } catch (exception: Exception) {
            false
        }
    }

    /**Metodo para checar se eh app da PlayTime*/
    val isPlayTime: Boolean get() {
        return try {
            attributionUrl == CFAppAttributionUrlTypeDTO.PLAY_TIME.type
        } catch (exception: Exception) {
            false
        }
    }

    /**Metodo para checar se eh app da TapJoy*/
    val isTapJoy: Boolean get() {
        return try {
            attributionUrl == CFAppAttributionUrlTypeDTO.TAPJOY.type
        } catch (exception: Exception) {
            false
        }
    }

}
