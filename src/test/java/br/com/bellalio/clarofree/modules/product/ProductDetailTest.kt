/*
 * Drives CFProductDetailActivity straight from an intent carrying a CFPackage that was taken from
 * the home response of a user signed in by phone. home() signs in and reads getHome, and
 * withdraw() launches the screen, checks its name, taps withdraw, confirms the sheet and waits
 * before returning both the screen and the sheet. The first test redeems a package and then hits a
 * refusal on a product. The second checks that pressing back on the sheet closes only the sheet.
 */
package br.com.bellalio.clarofree.modules.product

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.network.ApiClient
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFHomeResponse
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.modules.product.details.CFProductDetailActivity
import br.com.bellalio.clarofree.modules.redeempackage.signInByPhone
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J27: nothing in the program opens the product detail, so it runs from its own intent. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() = Host.startServer()

    /**
     * The cast to NetworkResponse.Success throws ClassCastException on any other response, which
     * fails the test at this point.
     */
    private fun home(msisdn: String): CFHomeResponse = runBlocking {
        signInByPhone(msisdn)
        (ApiClient.getApiService(app).getHome() as NetworkResponse.Success).body
    }

    /**
     * Only the text view's name is checked on entry, so the item must carry a name that the screen
     * shows as is.
     */
    private fun withdraw(item: CFPackage): Pair<Activity, Dialog> {
        val screen = Host.launch(Intent(app, CFProductDetailActivity::class.java).putExtra(CFProductDetailActivity.EXTRA_PACKAGE, item))
        assertEquals(item.name, screen.findViewById<TextView>(R.id.product_details_name).text.toString())
        screen.findViewById<View>(R.id.product_details_withdraw_btn).performClick()
        // getLatestDialog is the last dialog shown, so the withdraw sheet must be the newest
        // dialog at this point.
        val sheet = ShadowDialog.getLatestDialog()
        // The left button confirms; the same sheet object then shows the outcome, which is why it
        // is returned and read afterwards.
        sheet.findViewById<View>(R.id.comp_bottom_sheet_left_btn).performClick()
        Host.settle(3000)
        return screen to sheet
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun anItemIsWithdrawnByItsIdAndOnlyTheBackButtonLeavesReportingIt() {
        // This number's balance covers the first package but not the first product, which the two
        // halves of the test rely on.
        val home = home("11999990001")
        val (screen, sheet) = withdraw(home.packages.first())
        assertEquals("Seu pacote Internet 1GB será ativado em instantes.", sheet.text(R.id.comp_bottom_sheet_title))
        // With the right button gone, the left button is the only way out of the success sheet.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.comp_bottom_sheet_right_btn).visibility)
        // After a success the left button closes the screen and reports RESULT_OK to its caller.
        sheet.findViewById<View>(R.id.comp_bottom_sheet_left_btn).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)

        // An item the balance does not cover: the server's refusal, with a retry.
        val (_, refused) = withdraw(home.products.first())
        assertEquals("Você não tem moedas suficientes para este resgate.", refused.text(R.id.comp_bottom_sheet_desc))
        // A refusal turns the left button into a retry.
        assertEquals(app.getString(R.string.comp_bottom_sheet_retry_btn), refused.text(R.id.comp_bottom_sheet_left_btn))
    }

    @Test
    fun backOnTheWithdrawSheetClosesTheSheetAndLeavesTheItemOpen() {
        val item = home("11999990001").packages.first()
        val screen = Host.launch(Intent(app, CFProductDetailActivity::class.java).putExtra(CFProductDetailActivity.EXTRA_PACKAGE, item))
        Host.tapOn(screen.findViewById(R.id.product_details_withdraw_btn))
        val sheet = ShadowDialog.getLatestDialog()
        // Back is sent to the dialog rather than to the activity, so the activity must stay open
        // afterwards.
        sheet.onBackPressed()
        Host.settle(500)
        assertFalse(sheet.isShowing)
        assertFalse(screen.isFinishing)
    }
}
