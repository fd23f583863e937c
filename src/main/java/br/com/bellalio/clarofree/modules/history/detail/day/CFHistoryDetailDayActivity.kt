/*
 * Shows one day's statement list in a dialog-style screen. The static open builds an Intent
 * carrying the month statement, its id as a string and the month name. onCreate reads these back,
 * titles the toolbar, wires a CFHistoryDetailDayPresenter to the API service and asks it to load
 * the day. The presenter then drives the view methods here. setupList lays a six-row skeleton over
 * the RecyclerView and showStatements swaps in the real adapter. Both error paths hide the
 * skeleton and show an overlay whose retry reloads the same day id.
 */
package br.com.bellalio.clarofree.modules.history.detail.day

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.history.CFHistoryDayStatement
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonthStatement
import app.binding.HistoryDetailDayBinding
import app.network.ApiClient
import app.ui.view.SkeletonHandle
import app.ui.view.applySkeleton

class CFHistoryDetailDayActivity : BaseDialogActivity<DayDetailPresenter>(), DayDetailView {

    companion object {
        fun open(context: Context, monthStatement: CFHistoryMonthStatement, monthName: String) {
            val intent = Intent(context, CFHistoryDetailDayActivity::class.java).apply {
                putExtra("EXTRA_DAY", monthStatement)
                // The id travels as a String, which is how it is read back in onCreate and how the
                // presenter takes it.
                putExtra("EXTRA_ID", monthStatement.id.toString())
                putExtra("EXTRA_MONTH_NAME", monthName)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: HistoryDetailDayBinding
    private lateinit var mDayOfMonth: CFHistoryMonthStatement
    private lateinit var mDayId: String
    private lateinit var mMonthName: String
    /**
     * Holds the skeleton handle made by setupList; it stays null until then, so hideLoading does
     * nothing before the first load.
     */
    private var listController: SkeletonHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HistoryDetailDayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be set before the load at the end of onCreate, because that call goes through the
        // nullable presenter and would otherwise do nothing.
        setPresenter(CFHistoryDetailDayPresenter(this, historyService = ApiClient.getApiService(context)))

        // Without extras, the three lateinit fields stay unset and building the title below
        // throws; starting the screen through open always supplies them.
        intent.extras?.let {
            mDayOfMonth = it.getSerializable("EXTRA_DAY") as CFHistoryMonthStatement
            mDayId = it.getSerializable("EXTRA_ID") as String
            mMonthName = it.getSerializable("EXTRA_MONTH_NAME") as String
        }

        // For example, day 5 with month name "Março" gives "Dia 5 de Março".
        val headerTitle = "Dia " + mDayOfMonth.day + " de " + mMonthName
        setupToolbar(headerTitle, binding.dayDetailToolbar)

        presenter?.loadDay(mDayId)
    }

    override fun setupList() {
        val recyclerView = binding.dayDetailList
        listController = recyclerView.applySkeleton(
            R.layout.list_history_detail_day_item,
            skeletonCount = 6
        )
        listController?.show()
    }

    override fun showStatements(data: List<CFHistoryDayStatement>) {
        binding.dayDetailList.adapter = DayStatementAdapter(data)
    }

    override fun showLoading() {
        detachLoadingOverlay(binding.dayDetailContainer)
    }

    override fun hideLoading() {
        listController?.hide()
    }

    override fun showError(message: String?) {
        hideLoading()
        // The retry lambda calls reloadDay, which shows the loading overlay and then runs the same
        // load path as the first fetch.
        showErrorOverlay(
            message, null,
            { presenter?.reloadDay(mDayId) },
            binding.dayDetailContainer,
        )
    }

    override fun showConnectionError() {
        hideLoading()
        // This is the same overlay as showError, but with no message text.
        showErrorOverlay(
            null, null,
            { presenter?.reloadDay(mDayId) },
            binding.dayDetailContainer,
        )
    }
}
