/*
 * Reads the FAQ from the remote config wrapper and tells the bound view to show either the
 * questions or the empty state.
 */
package br.com.bellalio.clarofree.modules.faq

import br.com.bellalio.clarofree.core.model.faq.CFFaq
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper

class CFFaqPresenter(view: FaqView?) : FaqPresenter {

    internal var view: FaqView? = null

    /**
     * Read on first use in start and cached after that; a null FAQ or null questions leads to the
     * empty state.
     */
    private val mFaq: CFFaq? by lazy { CFFirebaseRemoteConfigWrapper.faqList }

    init {
        bind(view)
    }

    override fun bind(view: FaqView?) {
        this.view = view
    }

    override fun unbind() {}

    override fun start() {

        view?.showSkeleton()

        val faqList = mFaq?.questions
        if (faqList != null) {
            view?.hideSkeleton()
            view?.showFaqList(faqList)
        } else {
            view?.hideSkeleton()
            view?.showEmptyState()
        }
    }
}
