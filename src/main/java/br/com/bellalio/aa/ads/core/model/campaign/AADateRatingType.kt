/*
 * Four constants, one FIXED and three tied to the current day.
 */
package br.com.bellalio.aa.ads.core.model.campaign

enum class AADateRatingType {
    FIXED,
    NOW,
    YESTERDAY,
    TOMORROW
}
