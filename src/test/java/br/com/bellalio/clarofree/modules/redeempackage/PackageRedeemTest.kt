/*
 * Holds the package-redemption flow tests along with two top-level helpers, signInByPhone and
 * rowsOf, that other tests in this package use. Each test signs in, launches CFPackageActivity,
 * taps a package row to open its detail, and confirms the withdraw sheet. The results are then
 * checked through the sheet's texts, the wallet balance, the statement history, or the result the
 * list returns. openDetailOf stores the detail's intent in detailIntent so that the detail's
 * result can later be handed back to the list. signIn has to run before the list is launched,
 * because its wallet refresh is what stores the package list.
 */
package br.com.bellalio.clarofree.modules.redeempackage

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiClient
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.modules.auth.login.msisdn.CFMsisdnLoginActivity
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendStandIn

/** Signs in by phone through the session manager, as the SMS code screen does (this area's tests share it). */
internal fun signInByPhone(msisdn: String) = runBlocking {
    val session = CFSessionManager.getInstance(RuntimeEnvironment.getApplication())
    // The casts throw unless the SMS request succeeds and asks for an API key, and that key is
    // then needed by the second step.
    val apiKey = ((session.loginSms(msisdn) as CFResult.Success).result as CFSessionManager.LoginOutcome.ApiKeyRequired).apiKey
    // BackendStandIn.smsCode supplies the code the server expects for this number, standing in for
    // the SMS the user would type.
    assertTrue(session.loginSmsWithToken(msisdn, BackendStandIn.smsCode(msisdn), apiKey, false) is CFResult.Success)
}

/** The rows a list shows once laid out on a tall screen. */
internal fun rowsOf(list: RecyclerView): List<View> {
    // Exact measure specs of 1080 by 6000 px make the RecyclerView lay out every row that fits in
    // that height; rows below 6000 px are not created and are missing from the result.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 6000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** J26: the package list, a package's detail, its withdraw sheet and what the redemption leads to. */
@RunWith(RobolectricTestRunner::class)
class PackageRedeemTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // The ads SDK is started here as well because the package list's first row is an ads
        // banner.
        Host.startServer()
        Host.startAdsSdk()
    }

    /** Runs a suspending call of the app on the main thread, as its screens do, and waits for it. */
    private fun <T : Any> await(block: suspend () -> T): T {
        // A null result means the block has not finished yet, which is why T is bounded to Any and
        // cannot be nullable.
        var result: T? = null
        // MainScope dispatches on the main looper, so the block only makes progress while
        // Host.settle advances it.
        MainScope().launch { result = block() }
        // Up to 100 settles of 100 ms each gives 10 s at most; once result is set, the remaining
        // repeats do nothing.
        repeat(100) { if (result == null) Host.settle(100) }
        // Throws NullPointerException if the block did not finish within those 10 s.
        return result!!
    }

    /** Signs in by phone as the SMS screen does; the wallet refresh stores the package list. */
    private fun signIn(msisdn: String): Int {
        signInByPhone(msisdn)
        return await { CFWalletManager.getOrCreate(app).refresh() }.value
    }

    /** The rows the list shows on the screen, as laid out. */
    private fun rows(list: Activity): List<View> {
        // Unlike rowsOf, this does not measure the list; it relies on the activity's own layout,
        // after a short settle lets the list bind.
        Host.settle(300)
        val shown = list.findViewById<RecyclerView>(R.id.daily_challenge_list)
        return (0 until shown.childCount).map { shown.getChildAt(it) }
    }

    /** A finger on the title of the package row that shows [name]. */
    private fun tapPackage(list: Activity, name: String) =
        Host.tapOn(rows(list).first { Host.screenText(it).contains(name) }.findViewById(R.id.list_daily_challenge_title))

    private var detailIntent: Intent? = null

    private fun openDetailOf(list: Activity, name: String): Activity {
        tapPackage(list, name)
        // nextStartedActivity removes the intent from the queue, so it is kept in detailIntent for
        // a later receiveResult.
        detailIntent = shadowOf(list).nextStartedActivity
        return Host.launch(detailIntent!!)
    }

    /** Opens the withdraw sheet and confirms it. */
    private fun withdraw(detail: Activity): Dialog {
        detail.findViewById<View>(R.id.package_details_withdraw_btn).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.comp_bottom_sheet_left_btn).performClick()
        // The 3000 ms settle gives the redemption request time to answer before the sheet is read.
        Host.settle(3000)
        return sheet
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aPackageIsRedeemedFromTheListThroughItsSheetWithTheInterstitialAndShowsInTheHistory() {
        // commit() writes synchronously, so the interstitial setting is already stored when
        // fetchRemoteConfig runs.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
            .putString("package_redeem_interstitial_ad_control", """{"enabled": true, "adUnitId": "redeem-interstitial"}""").commit()
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()
        val before = signIn("11999990001")

        val list = Host.launch(CFPackageActivity.createIntent(app))
        // A phone session hides the require-login card.
        assertEquals(View.GONE, list.findViewById<View>(R.id.redeem_package_require_login).visibility)
        // The first row is the banner zone's widget: its image shows and its impression reaches the server.
        val banner = rows(list).first().findViewById<ImageView>(R.id.artemis_ads_image)
        // waitFor holds until the banner's image is set, and only then are its size and impression
        // checked.
        Host.waitFor { banner.drawable != null }
        assertTrue(banner.width > 0 && banner.height > 0)
        assertTrue(BackendStandIn.recordedEvents.any { it.startsWith("tracker impression c=c-banner ") })
        val sheet = withdraw(openDetailOf(list, "Internet 1GB"))

        assertEquals("Pacote resgatado!", sheet.text(R.id.comp_bottom_sheet_title))
        assertEquals(app.getString(R.string.package_details_bottom_withdraw_success_return_home), sheet.text(R.id.comp_bottom_sheet_left_btn))
        // The package costs 50 coins, so a balance of 120 would have to read 70 after the
        // redemption.
        assertEquals(before - 50, await { CFWalletManager.getOrCreate(app).refresh() }.value)
        val api = ApiClient.getApiService(app)
        // Walks from the first month of the history to its first day, then reads that day's
        // statements as strings.
        val actions = await {
            val month = (api.fetchHistory() as NetworkResponse.Success).body.history.first()
            val day = (api.getMonthStatements(month.id) as NetworkResponse.Success).body.first()
            (api.getDayStatements(day.id.toString()) as NetworkResponse.Success).body.map { it.toString() }
        }
        assertTrue(actions.first(), actions.first().contains("Resgate Internet 1GB"))
    }

    @Test
    fun noCreditOffersVideosWhichTheListHandsBackAndErrorsOfferARetry() {
        // This number's balance does not cover Internet 1GB.
        signIn("21988880002")
        val list = Host.launch(CFPackageActivity.createIntent(app))
        val detail = openDetailOf(list, "Internet 1GB")
        val noCredit = withdraw(detail)
        assertEquals("Você não tem moedas suficientes para este resgate.", noCredit.text(R.id.comp_bottom_sheet_desc))
        assertEquals(app.getString(R.string.comp_bottom_sheet_videos_btn), noCredit.text(R.id.comp_bottom_sheet_left_btn))
        noCredit.findViewById<View>(R.id.comp_bottom_sheet_left_btn).performClick()
        // The detail finishes with RESULT_OK and an intent carrying the videos choice, which the
        // list then receives below.
        val videos = shadowOf(detail).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // The list passes the choice of videos on to its own caller and closes.
        shadowOf(list).receiveResult(detailIntent, Activity.RESULT_OK, videos)
        assertTrue(list.isFinishing)
        assertTrue(shadowOf(list).resultIntent.getBooleanExtra("RESULT_EXTRA_VIDEOS", false))

        // Without the server the sheet offers a retry, which redeems once the server answers again.
        signIn("11999990001")
        val other = openDetailOf(Host.launch(CFPackageActivity.createIntent(app)), "Internet 1GB")
        // The server stops only after the detail is open, so the withdraw is the only request that
        // fails.
        BackendStandIn.stop()
        val failed = withdraw(other)
        assertEquals(app.getString(R.string.package_details_bottom_withdraw_error_default_text), failed.text(R.id.comp_bottom_sheet_desc))
        assertEquals(app.getString(R.string.comp_bottom_sheet_retry_btn), failed.text(R.id.comp_bottom_sheet_left_btn))
        Host.startServer()
        // Signs in again after the restart, before retrying.
        signIn("11999990001")
        // The retry runs from the same sheet, which then switches to the success title.
        failed.findViewById<View>(R.id.comp_bottom_sheet_left_btn).performClick()
        Host.settle(3000)
        assertEquals("Pacote resgatado!", failed.text(R.id.comp_bottom_sheet_title))
    }

    @Test
    fun withoutAPhoneSessionThePackagesAskForALoginWhoseResultRefreshesTheList() {
        assertTrue(runBlocking { CFSessionManager.getInstance(app).loginAnonymous() } is CFResult.Success)
        // The refresh stores a package list, so the list has rows to tap even without a phone
        // session.
        await { CFWalletManager.getOrCreate(app).refresh() }
        val list = Host.launch(CFPackageActivity.createIntent(app))
        val requireLogin = list.findViewById<View>(R.id.redeem_package_require_login)
        assertEquals(View.VISIBLE, requireLogin.visibility)

        // The card says what it asks for, and a tap on it opens the login.
        assertTrue(Host.screenText(requireLogin).contains(app.getString(R.string.redeem_package_require_login_dialog_title)))
        Host.tapOn(requireLogin)
        assertEquals(CFMsisdnLoginActivity::class.java.name, shadowOf(list).nextStartedActivityForResult.intent.component?.className)

        // Clears the login start recorded by the card tap, so the null check below only sees what
        // the row tap starts.
        shadowOf(list).clearNextStartedActivities()
        tapPackage(list, "Internet 1GB")
        // Without a phone session, tapping a package opens a dialog instead of the detail.
        assertEquals(null, shadowOf(list).nextStartedActivity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(200)
        val login = shadowOf(list).nextStartedActivityForResult
        assertEquals(CFMsisdnLoginActivity::class.java.name, login.intent.component?.className)
        assertEquals(CFMsisdnLoginActivity.REQUEST_CODE, login.requestCode)

        // The user signs in before the login result is delivered, so the refresh that result
        // triggers finds a phone session and hides the card.
        signIn("11999990001")
        shadowOf(list).receiveResult(login.intent, Activity.RESULT_OK, null)
        assertEquals(View.GONE, requireLogin.visibility)
    }
}
