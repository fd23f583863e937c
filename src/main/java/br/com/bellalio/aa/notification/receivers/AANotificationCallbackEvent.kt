/*
 * The kinds of notification event that the callback intents report.
 */
package br.com.bellalio.aa.notification.receivers

enum class AANotificationCallbackEvent {
    DISMISS,
    RECEIVED,
    READ
}
