package br.com.bellalio.clarofree

import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun onCreateSetsUpTheProcessLikeTheHostStartsIt() {
        // Robolectric creates the manifest's Application and runs its onCreate, as the host does.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        assertSame(app, MainApplication.getInstance())

        // Hawk answers.
        assertTrue(Hawk.isBuilt())
        Hawk.put("start-check", 42)
        assertEquals(42, Hawk.get<Int>("start-check"))

        // The remote config serves the in-app defaults of R.xml.default_config.
        assertEquals(7L, CFFirebaseRemoteConfigWrapper.getChallengesRedemptionDays())
        assertTrue(CFFirebaseRemoteConfigWrapper.faqList.questions!!.isNotEmpty())

        // The app-open ad control was read: disabled by default, so no ad manager was made.
        assertEquals(false, CFFirebaseRemoteConfigWrapper.appOpenAdControl.enabled)
        assertNull((app as MainApplication).appOpenAdManager)
    }
}
