/*
 * Enum of review types, holding exactly one constant.
 */
package br.com.bellalio.clarofree.core.model.feedback

enum class CFReviewType {
    CF_PACKAGE_BUY_SUCCESS
}
