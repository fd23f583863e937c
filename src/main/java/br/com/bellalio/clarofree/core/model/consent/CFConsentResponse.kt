/*
 * Holds the consent purposes, each with its agreements and their options, as Gson reads them
 * through the SerializedName keys. Parceling goes through one JSON string: writeToParcel
 * serializes the whole object with Gson and CREATOR parses it back, so the nested classes need no
 * Parcelable code of their own.
 */
package br.com.bellalio.clarofree.core.model.consent

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The agreements the user still has to answer, by purpose. It travels to the consent screen in an
 * Intent, written to the Parcel as its JSON.
 */
data class CFConsentResponse(
    @SerializedName("purposes")
    val purposes: List<Purpose>?
) : Parcelable {

    data class Purpose(
        @SerializedName("id")
        val id: String,
        @SerializedName("agreements")
        val agreements: List<Agreement>
    )

    data class Agreement(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("displayAs")
        val displayAs: String?,
        @SerializedName("selectionType")
        val selectionType: String?,
        @SerializedName("options")
        val options: List<Option>
    )

    data class Option(
        @SerializedName("id")
        val id: String,
        @SerializedName("label")
        val label: String?,
        @SerializedName("checked")
        val checked: Boolean
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object CREATOR : Parcelable.Creator<CFConsentResponse> {
        // Reads the single string that writeToParcel wrote, so reads and writes must stay one JSON
        // string each.
        override fun createFromParcel(source: Parcel): CFConsentResponse =
            Gson().fromJson(source.readString(), CFConsentResponse::class.java)

        override fun newArray(size: Int) = arrayOfNulls<CFConsentResponse>(size)
    }
}
