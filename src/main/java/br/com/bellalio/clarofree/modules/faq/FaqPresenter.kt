/*
 * Presenter contract for the FAQ screen, adding start to the lifecycle binding.
 */
package br.com.bellalio.clarofree.modules.faq

import app.ui.base.LifecycleComponent

interface FaqPresenter : LifecycleComponent<FaqView> {
    fun start()
}
