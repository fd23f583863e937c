/*
 * Routes the profile screen's clicks to the matching view navigation calls and, on start, builds
 * the action list and banners the view shows. The view is held as a nullable reference that bind
 * replaces, and every call uses a safe call, so with no view each handler does nothing. start
 * reads the session state to choose between the login and logout entries and to show or hide the
 * member-get-member container.
 */
package br.com.bellalio.clarofree.modules.main.profile

import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.home.CFProfileAction
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper

class CFProfilePresenter(
        private var view: ProfileView?

) : ProfilePresenter {

    override fun bind(model: ProfileView?) {
        view = model
    }

    override fun onLoginClick() {
        view?.openLogin()
    }

    override fun onHeaderClick() {
        view?.openMgmInput()
    }

    override fun onLogoutClick() {
        view?.showLogoutPromptDialog()
    }

    override fun onHistoryClick() {
        view?.openHistory()
    }

    override fun onTermsClick() {
        // The terms action opens the about screen.
        view?.openAbout()
    }

    override fun onFaqClick() {
        view?.openFaq()
    }

    override fun onMgmClick() {
        view?.openMgmShare()
    }

    override fun start() {

        // Banners missing an image or a link are dropped; a null result from remote config stays
        // null.
        val banners = CFFirebaseRemoteConfigWrapper
                .getProfileBanners()
                ?.filter {
                    !it.image.isNullOrEmpty() && !it.link.isNullOrEmpty()
                }

        // History, FAQ and terms always come first, and the session-dependent entry is appended
        // last.
        val actions = arrayListOf(
                CFProfileAction.HISTORY,
                CFProfileAction.FAQ,
                CFProfileAction.TERMS
        )

        if (CFSessionManager.isLoggedOut()) {

            actions.add(CFProfileAction.LOGIN)
            view?.hideMgmContainer()

        } else {
            actions.add(CFProfileAction.LOGOUT)
            view?.showMgmContainer()
        }

        view?.showActions(actions)
        // Banners are shown only when the filtered list exists and has items, so a list where
        // every banner is invalid shows nothing.
        if (banners?.isNotEmpty() == true) view?.showAppBanners(banners)
    }

    override fun unbind() {
        // do nothing
    }
}
