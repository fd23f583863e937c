/*
 * Gson model of the next-campaign setting, with an enabled flag that is false unless set and an
 * optional label.
 */
package zone

import com.google.gson.annotations.SerializedName

class AAZoneNextCampaign internal constructor() {

    @SerializedName("enabled")
    private var enabled: Boolean = false

    @SerializedName("label")
    private var label: String? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AAZoneNextCampaign) return false
        if (enabled != o.enabled) return false
        if (label != o.label) return false

        return true
    }

    override fun hashCode(): Int {
        // The flag seeds the hash as 1 or 0. For example, enabled with a null label gives 31*1+0 =
        // 31.
        var result: Int = if (enabled) 1 else 0
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AAZoneNextCampaign(enabled=$enabled, label=$label)"
    }

}
