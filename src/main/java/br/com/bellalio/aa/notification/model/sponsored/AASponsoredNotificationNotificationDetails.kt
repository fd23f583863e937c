/*
 * Carries the displayable part of a sponsored campaign and converts it into an AANotification for
 * the shared notification code.
 */
package br.com.bellalio.aa.notification.model.sponsored

import br.com.bellalio.aa.notification.model.AANotification
import br.com.bellalio.aa.notification.model.AANotificationAction
import com.google.gson.annotations.SerializedName

data class AASponsoredNotificationNotificationDetails(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("urlClick")
    val urlClick: String
) {
    /**
     * Maps title to contentTitle, subtitle to contentText, urlClick to the action and image to
     * bigImage; a missing or null image gives type 0.
     */
    fun convertToAANotification(): AANotification {
        // The type is assigned after construction, so this relies on AANotification exposing type
        // as a mutable property.
        val notification = AANotification(
            contentTitle = title,
            contentText = subtitle,
            notificationAction = AANotificationAction(action = urlClick),
            bigImage = image
        )

        // 2 = notification with image, 0 = text only
        if (image != null) {
            notification.type = 2
        } else {
            notification.type = 0
        }

        return notification
    }
}
