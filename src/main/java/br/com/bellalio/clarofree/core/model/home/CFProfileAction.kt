/*
 * Profile actions, each with a title string resource, an icon drawable and a primary-color flag
 * for the icon. Only LOGOUT and LOGIN set that flag to false.
 */
package br.com.bellalio.clarofree.core.model.home

import br.com.bellalio.clarofree.R

enum class CFProfileAction(
    val title: Int,
    val icon: Int,
    val iconColorPrimary: Boolean
) {
    HISTORY(R.string.profile_btn_consumption, R.drawable.ic_historic, true),
    FAQ(R.string.profile_btn_faq, R.drawable.ic_baseline_help_outline, true),
    TERMS(R.string.profile_btn_about, R.drawable.ic_outline_info, true),
    LOGOUT(R.string.profile_btn_logout, R.drawable.ic_exit, false),
    LOGIN(R.string.profile_btn_login, R.drawable.ic_login, false)
}
