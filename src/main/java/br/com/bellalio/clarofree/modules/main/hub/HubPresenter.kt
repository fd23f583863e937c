/*
 * Marks the hub presenter as a lifecycle component bound to a HubView.
 */
package br.com.bellalio.clarofree.modules.main.hub

import app.ui.base.LifecycleComponent

interface HubPresenter : LifecycleComponent<HubView>
