/*
 * Gson model of the config object inside a zone's extra block, holding only the nextCampaign
 * entry. Equality depends on that entry alone, and a null entry hashes to 0.
 */
package zone

import com.google.gson.annotations.SerializedName

class AAZoneConfig internal constructor() {

    @SerializedName("nextCampaign")
    private var nextCampaign: AAZoneNextCampaign? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AAZoneConfig) return false
        if (nextCampaign != o.nextCampaign) return false

        return true
    }

    override fun hashCode(): Int {
        return nextCampaign?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AAZoneConfig(nextCampaign=$nextCampaign)"
    }

}
