/*
 * Starts a journey rule when a hub tab is selected. The tab's position indexes `mHubTabs`, and the
 * mission, bet and challenge types map to their screen triggers. Other types do nothing, and any
 * throwable is logged instead of thrown.
 */
package ui.hub

import app.elronex.ElronexInitializer
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.util.elronex.journeys.JourneyTrigger
import com.google.android.material.tabs.TabLayout
import app.logging.Logger

class HubTabSelectionListener(
    private val mHubTabs: List<CFHubTabType>
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        try {
            // A new tracker with its own coroutine scope is built on every selection.
            val tracker = ElronexInitializer.createJourneyTracker()

            tab?.let {
                // The position must fall inside `mHubTabs`; an out-of-range index throws and ends
                // in the catch below, which logs the tab's position and text.
                when (mHubTabs[it.position]) {
                    CFHubTabType.MISSION -> {
                        tracker.findAndExecuteRuleFor(JourneyTrigger.MISSION_SCREEN)
                    }

                    CFHubTabType.BET -> {
                        tracker.findAndExecuteRuleFor(JourneyTrigger.BET_SCREEN)
                    }

                    CFHubTabType.CHALLENGE -> {
                        tracker.findAndExecuteRuleFor(JourneyTrigger.CHALLENGE_SCREEN)
                    }

                    else -> {

                    }
                }
            }
        }
        catch (e: Throwable) {
            Logger.forest.tag("#JourneyScreenViewConfigurator")
                .logThrowableWithMessage(e, "An error occurred during tab selection handling. Context: Tab position: ${tab?.position}, Tab text: ${tab?.text}")
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Unused
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Unused
    }
}
