/*
 * Hosts the profile screen and implements ProfileView, so that a CFProfilePresenter can fill it
 * and send the user to other screens. The view is inflated and stored as the binding, then the
 * presenter is created and the click listeners are wired. Taps on the mgm cards, action rows and
 * app banners go to the presenter or open a link. The presenter answers through the view methods,
 * which show the lists, toggle the mgm container, prompt for logout or start other activities.
 */
package br.com.bellalio.clarofree.modules.main.profile

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import app.binding.ProfileFragment
import app.ui.base.BaseFragment

import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.home.CFProfileAction
import br.com.bellalio.clarofree.core.model.home.CFProfileAppBanner
import br.com.bellalio.clarofree.modules.about.CFAboutActivity
import br.com.bellalio.clarofree.modules.auth.login.msisdn.CFMsisdnLoginActivity
import br.com.bellalio.clarofree.modules.faq.CFFaqActivity
import br.com.bellalio.clarofree.modules.history.CFHistoryActivity
import br.com.bellalio.clarofree.modules.launch.CFLaunchScreenActivity
import br.com.bellalio.clarofree.modules.main.bindNavigation
import br.com.bellalio.clarofree.modules.main.observeCoins
import br.com.bellalio.clarofree.modules.mgm.input.CFMGMInputActivity
import br.com.bellalio.clarofree.modules.mgm.share.CFMGMShareActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFDialogUtil
import br.com.bellalio.clarofree.util.extensions.openUri
import br.com.bellalio.clarofree.util.extensions.setVisible

import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.runBlocking

class CFProfileFragment : BaseFragment<ProfilePresenter, ProfileFragment>(R.layout.fragment_profile), ProfileView {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is stored before the root is returned so that requireBinding works in every
        // later callback.
        val binding = ProfileFragment.inflate(inflater, container, false)
        setBinding(binding)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before start() in onResume. The listeners only look it up when
        // clicked, so the order against setupListeners is free.
        setNonNullPresenter(CFProfilePresenter(this))
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs again on return from the login screen, so the actions follow the session.
        requirePresenter().start()
    }

    private fun setupListeners() {
        requireBinding().profileToolbar.observeCoins(this)

        requireBinding().profileToolbar.bindNavigation(this)

        // The input card reports a header click to the presenter, while the share card reports an
        // mgm click.
        requireBinding().mgmInputCard.setOnClickListener {
            requirePresenter().onHeaderClick()
        }
        requireBinding().mgmShareCard.setOnClickListener {
            requirePresenter().onMgmClick()
        }
    }

    override fun showAppBanners(items: List<CFProfileAppBanner>) {
        // Each call reveals the card and sets a new adapter, which replaces any earlier banner
        // list.
        requireBinding().profileAppsCard.setVisible()
        requireBinding().appsList.adapter = AppBannerAdapter(items, object : AppBannerAdapter.AppBannerListener{
            override fun onBannerClick(item: CFProfileAppBanner) {
                // The result is true only when the link parses and openUri returns an intent. The
                // Unit branch yields a non-null value and the else branch yields null. For
                // example, if openUri returns null, the result is false, no analytics event is
                // sent and the snackbar shows.
                val didIntentWork = Uri.parse(item.link)?.let {
                    val intent = it.openUri(requireContext())
                    if (intent != null) {
                        val params = Bundle().apply {
                            // The banner type is sent under both parameter keys.
                            putString("banner_id", item.type)
                            putString("item_id", item.type)
                        }
                        Analytics.logEvent(requireContext(), "profile_banner_clicked", params)
                        Unit
                    } else {
                        null
                    }
                } != null

                if (!didIntentWork) {
                    Snackbar.make(requireBinding().root, R.string.activity_not_found, Snackbar.LENGTH_LONG).show()
                }
            }

        })
    }

    override fun openAbout() {
        CFAboutActivity.start(requireContext())
    }

    override fun showActions(actions: List<CFProfileAction>) {
        // A new adapter is built on each call, and the presenter decides which actions appear.
        requireBinding().actionsList.adapter = ProfileActionAdapter(actions, object : ProfileActionAdapter.ProfileActionListener{
            override fun onActionSelected(action: CFProfileAction) {
                // Five actions map to presenter handlers, and any other action value is ignored.
                when(action) {
                    CFProfileAction.HISTORY -> requirePresenter().onHistoryClick()
                    CFProfileAction.FAQ -> requirePresenter().onFaqClick()
                    CFProfileAction.TERMS -> requirePresenter().onTermsClick()
                    CFProfileAction.LOGOUT -> requirePresenter().onLogoutClick()
                    CFProfileAction.LOGIN -> requirePresenter().onLoginClick()
                    else -> {}
                }
            }
        })
    }

    override fun openMgmInput() {
        CFMGMInputActivity.start(requireContext())
    }

    override fun openHistory() {
        CFHistoryActivity.launch(requireContext())
    }

    override fun showMgmContainer() {
        // The presenter toggles this container through showMgmContainer and hideMgmContainer.
        requireBinding().profileMgmContainer.isVisible = true
    }

    override fun openLogin() {
        CFMsisdnLoginActivity.start(requireContext(), enableBack = true)
    }

    override fun showLogoutPromptDialog() {
        CFDialogUtil.showChooseOptionDialog(
            requireContext(),
            getString(R.string.logout_dialog_title),
            getString(R.string.logout_dialog_text),
            getString(R.string.logout_dialog_positive_btn),
            { _, _ ->
                runBlocking {
                    CFSessionManager.getInstance(requireContext()).logout()
                }
                CFLaunchScreenActivity.start(requireContext(), singleTop = false)
            },
            getString(R.string.logout_dialog_negative_btn),
            { dialog, _ -> dialog.dismiss() }
        )

    }

    override fun openMgmShare() {
        CFMGMShareActivity.launch(requireContext())
    }

    override fun openFaq() {
        CFFaqActivity.launch(requireContext())
    }

    override fun hideMgmContainer() {
        requireBinding().profileMgmContainer.isVisible = false
    }
}
