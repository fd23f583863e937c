/*
 * Types the hub screen as a dialog host for its presenter.
 */
package br.com.bellalio.clarofree.modules.main.hub

import app.ui.base.DialogHost

interface HubView : DialogHost
