package br.com.bellalio.clarofree.util.elronex.journeys

/**
 * Enum representing different triggers that can be used in a journey.
 *
 * @property eventName The identifier for the event associated with the trigger.
 * @property eventAction The action associated with the event.
 * @property defaultValue The default value for the event.
 */
enum class JourneyTrigger(val eventName: String,
                          val eventAction: String,
                          val defaultValue: Any) {
    /**
     * The screen triggers share eventName and eventAction and differ only in defaultValue, the
     * screen name.
     */
    CHALLENGE_SCREEN(eventName = "View Screen",
        eventAction = "Screen Name",
        defaultValue = "CHALLENGE_SCREEN"),
    BET_SCREEN(eventName = "View Screen",
        eventAction = "Screen Name",
        defaultValue = "BET_SCREEN"),
    MISSION_SCREEN(eventName = "View Screen",
        eventAction = "Screen Name",
        defaultValue = "MISSION_SCREEN"),
    /**
     * defaultValue is a Boolean here but a String elsewhere, so consumers must not assume its
     * type.
     */
    ANONYMOUS_USER(eventName = "Unknown User",
        eventAction = "Anonymous",
        defaultValue = true),
    REDEEM_PACKAGE(eventName = "Redeem Package",
        eventAction = "Redeemed Package",
        defaultValue = "ZERO")
}
