/*
 * Actions the share screen invokes on its presenter, from buttons and startup.
 */
package br.com.bellalio.clarofree.modules.mgm.share

import app.ui.base.LifecycleComponent

interface SharePresenter : LifecycleComponent<ShareView> {
    fun share()
    fun requestCopy()
    fun openTerms()
    fun start()
}
