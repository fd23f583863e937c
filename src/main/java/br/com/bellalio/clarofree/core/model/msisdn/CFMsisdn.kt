/*
 * Holds a phone number split into country, area and local parts, built either from the parts or by
 * parsing a single string. The nested Converter lets Gson read the number from a JSON string and
 * write it back through toString.
 */
package br.com.bellalio.clarofree.core.model.msisdn

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.io.Serializable
import java.lang.reflect.Type

data class CFMsisdn(var country: String = "55",
                    var area: String,
                    var number: String): Serializable {


    // Strips non-digits, then splits off the country code (12+ digits) and the area code (8+ digits)
    constructor(msisdn: String) : this("55", "", "") {
        // The length checks below count only the digits that remain after this step.
        var msisdnFormater = msisdn.replace("\\D".toRegex(), "")

        // Example: "+55 (11) 91234-5678" becomes 5511912345678, which has 13 digits, so country
        // becomes 55 and 11912345678 is left. Those 11 digits then give area 11 and number
        // 912345678.
        if (msisdnFormater.length >= 12) {
            country = msisdnFormater.substring(0, 2)
            msisdnFormater = msisdnFormater.substring(2)
        }

        // With fewer than 8 digits the area stays empty and the country keeps its previous value.
        if (msisdnFormater.length >= 8) {
            area = msisdnFormater.substring(0, 2)
            msisdnFormater = msisdnFormater.substring(2)
        }

        number = msisdnFormater
    }

    companion object {
        const val DEFAULT_COUNTRY_CODE = "55"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is CFMsisdn)
            return false

        if (this.country != other.country)
            return false
        if (this.area != other.area)
            return false
        if (this.number != other.number)
            return false

        return true
    }

    /**
     * Uses the same three fields that equals compares, so equal numbers hash alike.
     */
    override fun hashCode(): Int {
        var result = country.hashCode()
        result = 31 * result + area.hashCode()
        result = 31 * result + number.hashCode()
        return result
    }

    override fun toString(): String {
        // An empty area drops the country as well; otherwise the three parts are joined with no
        // separators.
        return if (area.isEmpty()) {
            number
        } else {
            "$country$area$number"
        }
    }

    class Converter : JsonDeserializer<CFMsisdn> , JsonSerializer<CFMsisdn> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CFMsisdn? {
            if (json == null) return null
            // A JsonNull, a number, an object or an array fails this check and raises
            // JsonParseException.
            if (!json.isJsonPrimitive || !json.asJsonPrimitive.isString) {
                throw JsonParseException("Can not parse msisdn from non string.")
            }
            return CFMsisdn(json.asJsonPrimitive.asString)
        }

        override fun serialize(src: CFMsisdn?, type: Type?, context: JsonSerializationContext?): JsonElement {
            return if (src == null) JsonNull.INSTANCE else JsonPrimitive(src.toString())
        }

    }
}
