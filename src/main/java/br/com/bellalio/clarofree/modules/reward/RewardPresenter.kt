/*
 * Presenter contract for the reward screen: bind media content and route tapped links.
 */
package br.com.bellalio.clarofree.modules.reward

import app.ui.base.LifecycleComponent
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia

interface RewardPresenter : LifecycleComponent<RewardView> {
    fun bindMedia(media: AAMedia)
    fun handleUri(uri: String, scheme: String)
}
