/*
 * Gson model of a zone with a name, a uuid and an extra block. Gson fills the private fields
 * through their SerializedName keys, and only uuid can be read from outside. Equality and hashing
 * cover all three fields, with null matching null.
 */
package zone

import com.google.gson.annotations.SerializedName

/**
 * The internal constructor limits direct creation to this module, while Gson creates instances by
 * reflection.
 */
class AAZone internal constructor() {

    @SerializedName("extra")
    private var extra: AAZoneExtra? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("uuid")
    private var uuid: String? = null

    fun getUuid(): String? {
        return uuid
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AAZone) return false
        if (extra != o.extra) return false
        if (name != o.name) return false
        if (uuid != o.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = extra?.hashCode() ?: 0
        // Example: with a null extra and a null name, the result is 31*(31*0+0) plus the uuid's
        // hash, so only the uuid counts.
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (uuid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AAZone(extra=$extra, name=$name, uuid=$uuid)"
    }

}
