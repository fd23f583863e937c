package br.com.bellalio.clarofree.core.model.home

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Posições das abas que podem ser listadas no Hub.
 */
enum class CFHubTabType(val position: Int) : Serializable {

    /**
     * Gson reads these names, so renaming a constant keeps its JSON value.
     */
    @SerializedName("UNKNOWN")
    UNKNOWN(-1),

    @SerializedName("CHALLENGE")
    CHALLENGE(0),

    @SerializedName("MISSION")
    MISSION(1),

    @SerializedName("SURVEY")
    SURVEY(2),

    @SerializedName("BET")
    BET(3);

    companion object {

        /***
         * Converte em Enum a partir da position; se houver incompatibilidade retorna UNKNOWN
         */
        fun getEnumOrUnknown(value: String): CFHubTabType {
            // The input is matched against position, not the name, so "2" gives SURVEY and
            // "SURVEY" gives UNKNOWN.
            return try {
                values().find { obj ->
                    obj.position == Integer.parseInt(value)
                }
            } catch (ex: IllegalArgumentException) {
                // NumberFormatException from parseInt is an IllegalArgumentException, so
                // non-numeric input lands here.
                UNKNOWN
            } ?: UNKNOWN
        }
    }
}
