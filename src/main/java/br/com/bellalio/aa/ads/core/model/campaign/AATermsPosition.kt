/*
 * Two-valued placement choice for terms: BEFORE or AFTER.
 */
package br.com.bellalio.aa.ads.core.model.campaign

enum class AATermsPosition {
    BEFORE, AFTER
}
