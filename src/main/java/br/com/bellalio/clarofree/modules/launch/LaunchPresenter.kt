package br.com.bellalio.clarofree.modules.launch

import app.ui.base.LifecycleComponent
import br.com.bellalio.clarofree.util.CFInAppUpdateHelper

/**
 * Presenter side of the launch screen. The view is swapped through setView, which bind forwards to.
 */
interface LaunchPresenter : LifecycleComponent<LaunchView> {
    fun setView(view: LaunchView?)
    override fun bind(model: LaunchView?) = setView(model)
    fun attachUpdateHelper(appUpdate: CFInAppUpdateHelper)
    fun onConnectivityChecked(hasWifiConnection: Boolean)
    fun onContinueClicked()
    fun onRetryConnection(hasWifiConnection: Boolean)
}
