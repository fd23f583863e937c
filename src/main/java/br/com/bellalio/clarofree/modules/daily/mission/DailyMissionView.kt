/*
 * Screen contract the presenter drives: the mission list or empty state, dialogs with optional
 * buttons, native ad loading by unit id, and a loading indicator.
 */
package br.com.bellalio.clarofree.modules.daily.mission

import app.ui.base.DialogHost

interface DailyMissionView : DialogHost {
    fun showMissions(items: List<CFDailyMissionData>)

    fun showEmptyState()

    fun showDialog(title: String, message: String, positiveButton: String?, negativeButton: String?)
    fun loadNativeAd(adUnitId: String)

    fun showLoading()
    fun hideLoading()
}
