/*
 * Drives push handling under Robolectric by handing RemoteMessage data maps straight to
 * CFNotificationListenerService, then reading what the shadow NotificationManager holds and which
 * lines reached BackendStandIn.recordedEvents. Each test first runs start(), which clears
 * process-level state, re-runs the application's startup and then empties the event list, so the
 * assertions see only events the test itself causes. ads() builds the data map for the ads path,
 * and deliver() hands it to the service and waits. The first test follows one push through
 * register, display, tap, dismissal and unregister on logout. The second covers a Marketing Cloud
 * push, a broken payload and two styled pushes that share a tracking id.
 */
package br.com.bellalio.clarofree.modules.notification

import android.app.Notification
import android.app.NotificationManager
import android.util.Base64
import ads.storage.AppStorage
import br.com.bellalio.aa.AAManager
import br.com.bellalio.aa.notification.receivers.AANotificationActionActivity
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.MainApplication
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn
import java.lang.ref.WeakReference

/** J32: a push reaches the app's messaging service and becomes a notification whose tap and dismissal are reported. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /**
     * Cast to MainApplication so start() can call onCreate on it again for each test.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val manager = app.getSystemService(NotificationManager::class.java)
    /**
     * Shared with the server side and cleared at the end of start(), so an assertion against it
     * only sees lines written after setup.
     */
    private val events = BackendStandIn.recordedEvents

    /**
     * The program's start with the stand-in server up, as a new process: the ads SDK's flag and the
     * session manager (bound to an earlier test's application) live in memory only.
     */
    @Before
    fun start() {
        // The server has to be up before onCreate runs, or the startup requests (such as push
        // registration) have nothing to reach.
        Host.startServer()
        AAManager.setInitialized(false)
        // The private static field "instance" is replaced by reflection, so renaming that field
        // makes this line throw NoSuchFieldException and every test here fails in setup.
        CFSessionManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, WeakReference<CFSessionManager>(null))
        app.onCreate()
        // Lets startup's asynchronous work finish before the clear below, so its events don't leak
        // into a test's assertions.
        Host.settle(1000)
        events.clear()
    }

    private fun deliver(data: Map<String, String>) {
        // A fresh service is built for each push and onMessageReceived is called directly, so
        // Firebase delivery plays no part; the 2000 ms settle gives the asynchronous work (the
        // images, the callback report) time to finish.
        Robolectric.buildService(CFNotificationListenerService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        Host.settle(2000)
    }

    /**
     * The payload is Base64 with NO_WRAP, so no line breaks end up in the value; the alert carries
     * a title and campaign joined by "::", as in "Novo desafio::c-1". TRAKING_ID and ngtAppId come
     * back in the callback events as id=t-1 and app=ngt-app-1.
     */
    private fun ads(payload: String, alert: String) = mapOf(
        "type" to "FCM", "notification" to Base64.encodeToString(payload.toByteArray(), Base64.NO_WRAP),
        "TRAKING_ID" to "t-1", "ngtAppId" to "ngt-app-1", "alert" to alert
    )

    @Test
    fun anAdsPushIsShownInItsStyleAndItsTapAndDismissalAreReported() {
        // The anonymous launcher start signs a user in, and the registration line carries that
        // user's id, which is also needed for the unregister check at the end.
        Host.launch(Host.anonymousStart())
        val userId = AppStorage.getUserData(app)!!.userId
        assertTrue(events.toString(), "push register $userId" in events)
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.ads_notification_channel)))

        // Type 2 with bigImage and largeIcon is the combination that yields the big-picture style
        // checked below.
        deliver(ads("""{"contentTitle": "Novo desafio", "contentText": "Ganhe 10 moedas", "type": 2,
            "bigImage": "images/desafio.png", "largeIcon": "images/icone.png",
            "notificationAction": {"action": "https://exemplo.com.br/desafio"},
            "notificationButtons": [{"action": "https://exemplo.com.br/ver", "text": "Ver"}]}""", "Novo desafio::c-1"))
        // single() fails if the push posted nothing or more than one notification.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals(app.getString(R.string.ads_notification_channel), shown.channelId)
        assertEquals("Novo desafio", shown.extras.getString(Notification.EXTRA_TITLE))
        // The picture and the icon came from the server: without them there is no big-picture style.
        assertEquals(Notification.BigPictureStyle::class.java.name, shown.extras.getString(Notification.EXTRA_TEMPLATE))
        assertNotNull(shown.getLargeIcon())
        assertEquals("Ver", shown.actions.single().title)
        // RECEIVED is reported on display, before any user action.
        assertTrue(events.toString(), "push callback RECEIVED app=ngt-app-1 id=t-1" in events)

        // The content intent opens AANotificationActionActivity instead of the URL itself; that
        // activity is then built from the captured intent so it can forward to the URL.
        shown.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(AANotificationActionActivity::class.java.name, tap.component?.className)
        val trampoline = Robolectric.buildActivity(AANotificationActionActivity::class.java, tap).create().get()
        // The forwarded data is notificationAction.action, not the button's action.
        assertEquals("https://exemplo.com.br/desafio", shadowOf(trampoline).nextStartedActivity.dataString)
        shown.deleteIntent.send()
        // The READ (from the tap) and the DISMISS (from the delete intent) are both only checked
        // after this settle.
        Host.settle(1500)
        assertTrue(events.toString(), "push callback READ app=ngt-app-1 id=t-1" in events)
        assertTrue(events.toString(), "push callback DISMISS app=ngt-app-1 id=t-1" in events)

        // Logout unregisters with the same user id that was registered at the start of the test.
        runBlocking { CFSessionManager.getInstance(app).logout() }
        Host.settle(1500)
        assertTrue(events.toString(), "push unregister $userId" in events)
    }

    @Test
    fun marketingCloudPushesBrokenPayloadsBareAlertsAndTheTextAndConversationStyles() {
        // Signs in directly through the session manager instead of going through the launcher.
        runBlocking { CFSessionManager.getInstance(app).loginAnonymous() }
        Host.settle(1500)

        // The "_sid" of SFMC sends the push to the Marketing Cloud SDK rather than to the app's
        // own notification code.
        deliver(mapOf("_sid" to "SFMC", "alert" to "Promoção"))
        var handled: List<Map<String, String>> = emptyList()
        // handled is read right after requestSdk, so the check below depends on the callback
        // having already run by then.
        SFMCSdk.requestSdk { sdk -> sdk.mp { handled = it.pushMessageManager.handledMessages } }
        assertEquals("Promoção", handled.last()["alert"])
        // The Marketing Cloud push left no notification behind in the app's manager.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        // A payload that is not Base64 JSON shows nothing; an alert without "::" no longer stops the service.
        deliver(ads("sem json", "Novo desafio"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        // Type 1 with bigText gives the big-text style, even though its alert has no "::".
        deliver(ads("""{"contentTitle": "Aviso", "contentText": "Texto longo", "type": 1, "bigText": "Texto longo inteiro"}""", "Novo desafio"))
        assertEquals(Notification.BigTextStyle::class.java.name, shadowOf(manager).allNotifications.single().extras.getString(Notification.EXTRA_TEMPLATE))
        // A conversation replaces it (same tracking id): a message from its sender.
        deliver(ads("""{"contentTitle": "Ana", "contentText": "Oi", "type": 3, "bigText": "Oi!", "sender": "Ana", "displayName": "Você", "date": 1}""", "x::c-2"))
        // single() here proves the conversation replaced the big-text notification instead of
        // being posted next to it.
        val conversation = shadowOf(manager).allNotifications.single()
        assertEquals(Notification.MessagingStyle::class.java.name, conversation.extras.getString(Notification.EXTRA_TEMPLATE))
        // One sender and one bigText give exactly one message in EXTRA_MESSAGES.
        assertEquals(1, conversation.extras.getParcelableArray(Notification.EXTRA_MESSAGES)!!.size)
    }
}
