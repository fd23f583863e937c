/*
 * Supplies the texts for a login screen shown to someone who is not a user. The Nullable form
 * holds whatever Gson finds in the JSON. notNull then builds the non-null config, filling each
 * missing field from a string resource.
 */
package br.com.bellalio.clarofree.core.model.auth

import android.content.Context
import br.com.bellalio.clarofree.R
import com.google.gson.annotations.SerializedName

data class CFLoginNotUserConfig(
    val toolbar: String,
    val title: String,
    val message: String,
    val button: String,
    val link: String
) {

    /**
     * Gson sets only the keys present in the JSON, so absent keys stay null here.
     */
    data class Nullable(
        @SerializedName("toolbar")
        val toolbar: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("button")
        val button: String? = null,
        @SerializedName("link")
        val link: String? = null
    ) {

        /**
         * Needs a Context because each fallback text is resolved from string resources.
         */
        fun notNull(context: Context): CFLoginNotUserConfig {
            return CFLoginNotUserConfig(
                toolbar = toolbar ?: context.getString(R.string.login_not_user_default_toolbar),
                title = title ?: context.getString(R.string.login_not_user_default_title),
                message = message ?: context.getString(R.string.login_not_user_default_message),
                button = button ?: context.getString(R.string.login_not_user_default_button),
                link = link ?: context.getString(R.string.login_not_user_default_link)
            )
        }

    }

    companion object {

        fun notNull(nullable: Nullable?, context: Context): CFLoginNotUserConfig {
            // A null input becomes an all-null Nullable, so every field takes its resource
            // default.
            val notNullNullable = nullable ?: Nullable()
            return notNullNullable.notNull(context)
        }
    }

}
