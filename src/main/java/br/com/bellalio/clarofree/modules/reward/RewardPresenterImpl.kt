/*
 * Turns an AAMedia's success content into RewardView calls. bindMedia tracks the impression first,
 * then shows the title, text, link buttons and auto-redirect, each only when present. The view is
 * held as nullable and replaced by bind; unbind leaves it in place. handleUri routes a link by
 * whether it starts with the given scheme.
 */
package br.com.bellalio.clarofree.modules.reward

import br.com.bellalio.aa.ads.core.model.campaign.AAMedia

class RewardPresenterImpl(private var view: RewardView?) : RewardPresenter {
    override fun unbind() {
    }

    fun getView() : RewardView? = view

    override fun bind(view: RewardView?) {
        this.view = view
    }

    override fun bindMedia(media: AAMedia) {
        getView()?.trackRewardImpression(
            campaignId = media.campaignId,
            mediaId = media.uuid,
            requestId = media.requestId
        )

        // A null or blank title leads to no view call at all, and the description below is handled
        // the same way.
        media.success.title?.takeIf { it.isNotBlank() }?.let { title ->
            getView()?.showTitle(title)
        }

        media.success.description?.takeIf { it.isNotBlank() }?.let { rewardMessage ->
            getView()?.showRewardText(rewardMessage)
        }

        media.success.buttons?.let { buttons ->
            var anyShown = false
            for (button in buttons) {
                // Only buttons whose action type is "link" are shown. For those, a null label or
                // callback throws at the !!.
                if (button.action?.type == "link") {
                    // Only buttons shown after the first shown one get a margin.
                    getView()?.addButton(button.label!!, button.action?.callback!!, anyShown)
                    anyShown = true
                }
            }
        }

        media.success.autoRedirectUrl?.let { redirect ->
            getView()?.startRedirectCountdown(redirect.url, redirect.waitSeconds.toLong())
        }
    }

    override fun handleUri(uri: String, scheme: String) {
        // A link with the app's scheme prefix goes to the main screen as a deep link, and any
        // other string is opened as an external URL.
        if (uri.startsWith(scheme)) {
            getView()?.navigateToMain(uri)
        } else {
            getView()?.openUrl(uri)
        }
    }
}
