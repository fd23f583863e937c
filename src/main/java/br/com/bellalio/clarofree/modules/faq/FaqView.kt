/*
 * Callbacks the FAQ presenter uses to switch between the skeleton, the list and the empty state.
 */
package br.com.bellalio.clarofree.modules.faq

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.faq.CFFaqItem

interface FaqView : DialogHost {
    fun showFaqList(faqList: List<CFFaqItem>)

    fun hideSkeleton()

    fun showEmptyState()

    fun showSkeleton()
}
