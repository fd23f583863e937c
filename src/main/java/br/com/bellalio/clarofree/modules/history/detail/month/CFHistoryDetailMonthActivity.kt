/*
 * Shows one month's statements in a dialog-style screen and hands loading to a presenter. onCreate
 * inflates the layout, builds the presenter with the API service, reads the month from the intent
 * extras and calls start. The presenter then calls back into setupRecyclerView, hideLoading,
 * showStatements or one of the error methods. Both error overlays retry by calling
 * presenter.reload with the same month, and tapping a row opens the day detail for that statement.
 */
package br.com.bellalio.clarofree.modules.history.detail.month

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonth
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonthStatement
import br.com.bellalio.clarofree.modules.history.detail.day.CFHistoryDetailDayActivity
import app.binding.HistoryDetailMonthBinding
import app.network.ApiClient
import app.ui.view.SkeletonHandle
import app.ui.view.applySkeleton

class CFHistoryDetailMonthActivity : BaseDialogActivity<Presenter>(), MonthDetailView {

    override fun showStatements(monthStatements: List<CFHistoryMonthStatement>) {
        binding.historyDetailList.adapter = HistoryMonthAdapter(
                monthStatements, object : HistoryMonthAdapter.OnItemClickListener {
            override fun onItemClick(item: CFHistoryMonthStatement) {
                CFHistoryDetailDayActivity.open(
                        context, item, mMonth.month
                )
            }
        }, this)
    }

    override fun showLoading() {
        detachLoadingOverlay(binding.historyDetailListContainer)
    }

    override fun showError() {
        hideLoading()

        showErrorOverlay(
            null, null,
            { presenter?.reload(mMonth) },
            binding.historyDetailListContainer
        )

    }

    override fun hideLoading() {
        loadingController?.hide()
    }

    /**
     * Set by setupRecyclerView and null before it, so hideLoading has no effect until the skeleton
     * exists.
     */
    private var loadingController: SkeletonHandle? = null

    companion object {

        private const val EXTRA_MONTH = "EXTRA_MONTH"

        /**
         * The month travels as a Serializable extra under EXTRA_MONTH, and onCreate reads it back
         * under the same key.
         */
        fun launch(context: Context, month: CFHistoryMonth) {
            val intent = Intent(context, CFHistoryDetailMonthActivity::class.java)
            intent.putExtra(EXTRA_MONTH, month)
            context.startActivity(intent)
        }
    }

    private lateinit var mMonth: CFHistoryMonth
    private lateinit var binding: HistoryDetailMonthBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HistoryDetailMonthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter must exist before start is called below; the activity passes itself as the
        // view.
        presenter = CFHistoryDetailMonthPresenter(this, historyService = ApiClient.getApiService(context))

        val extras = intent.extras
        if (extras != null) {
            // mMonth has to be assigned here because setupToolbar and start read it next, so the
            // screen expects to be opened through launch.
            mMonth = extras.getSerializable(EXTRA_MONTH) as CFHistoryMonth
        }

        setupToolbar(mMonth.month, binding.historyDetailToolbar)

        presenter?.start(mMonth)
    }

    override fun setupRecyclerView(){
        // Fills the list with 6 placeholder rows in the list_history_item layout and keeps the
        // handle so that hideLoading can remove them.
        loadingController = binding.historyDetailList.applySkeleton(R.layout.list_history_item, 6)
        loadingController?.show()
    }

    override fun showErrorMessage(message: String?) {
        hideLoading()

        showErrorOverlay(
            message, null,
            { presenter?.reload(mMonth) },
            binding.historyDetailListContainer
        )
    }
}
