/*
 * Ties the apps view contract to a lifecycle component type.
 */
package br.com.bellalio.clarofree.modules.main.hub.app

import app.ui.base.LifecycleComponent

interface CFAppsMvpView : LifecycleComponent<CFAppsView>
