/*
 * Gson model of a zone's extra block, with a nested config and a page size. pageSize is 0 when the
 * JSON leaves it out, and both fields take part in equality.
 */
package zone

import com.google.gson.annotations.SerializedName

class AAZoneExtra internal constructor() {

    @SerializedName("config")
    private var config: AAZoneConfig? = null

    @SerializedName("pageSize")
    private var pageSize: Int = 0

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AAZoneExtra) return false
        if (config != o.config) return false
        if (pageSize != o.pageSize) return false

        return true
    }

    override fun hashCode(): Int {
        var result = config?.hashCode() ?: 0
        // Example: a null config and a pageSize of 20 give 31*0+20 = 20.
        result = 31 * result + pageSize
        return result
    }

    override fun toString(): String {
        return "AAZoneExtra(config=$config, pageSize=$pageSize)"
    }

}
