/*
 * Names the tracking events that the ad player reports, from impression and quartiles to
 * completion, error and no fill.
 */
package br.com.bellalio.aa.ads.rv.util

enum class AAVastTrackingEvents {
    IMPRESSION,
    VAST_IMPRESSION,
    START,
    FIRST_QUARTILE,
    MIDPOINT,
    THIRD_QUARTILE,
    COMPLETE,
    ERROR,
    SKIPPED,
    CLICKED,
    NO_FILL,
}
