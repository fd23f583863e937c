/*
 * Serializable wrapper that carries a page's question list through a fragment arguments Bundle.
 */
package br.com.bellalio.aa.ads.poll.modules.poll.page

import br.com.bellalio.aa.ads.core.model.campaign.AAQuestion
import java.io.Serializable

data class AAPollPage(val questions: List<AAQuestion>) : Serializable
