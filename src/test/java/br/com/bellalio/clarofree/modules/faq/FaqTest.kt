/*
 * Opens the FAQ from the profile tab of an anonymously started main screen. It checks that the
 * skeleton is hidden, that the list holds the two remote-config questions, and that clicking the
 * first question adds its answer to the list.
 */
package br.com.bellalio.clarofree.modules.faq

import android.view.View
import android.widget.ExpandableListView
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaqTest {

    @Before
    fun server() = Host.startServer()

    @Test
    fun theFaqShowsTheRemoteConfigQuestionsInPlaceOfItsSkeletonAndOpensAnAnswer() {
        val main = Host.launch(Host.anonymousStart())
        Host.selectTab(main, R.id.home_tab_profile)
        Host.tap(main.window.decorView, "Dúvidas frequentes")
        val faq = Host.launch(shadowOf(main).nextStartedActivity)

        // isShown is false when this view or any of its parents is hidden.
        assertFalse(faq.findViewById<View>(R.id.fragment_faq_list_skeleton_shimmer).isShown)
        val list = faq.findViewById<ExpandableListView>(R.id.fragment_faq_list)
        assertEquals(listOf("Como ganho pontos?", "Como troco meus pontos?"), Host.screenText(list))
        // Clicking group 0 expands it, so after settle the answer text is part of the list's text.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0))
        Host.settle(500)
        assertTrue(Host.screenText(list).contains("Assista aos vídeos dos desafios e complete as missões para ganhar pontos."))
    }
}
