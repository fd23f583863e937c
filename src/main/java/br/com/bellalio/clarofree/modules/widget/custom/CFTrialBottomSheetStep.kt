/*
 * Lists the steps that showStep can bind into the trial bottom sheet.
 */
package br.com.bellalio.clarofree.modules.widget.custom

enum class CFTrialBottomSheetStep {
    VIDEO,
    PACKAGE
}
