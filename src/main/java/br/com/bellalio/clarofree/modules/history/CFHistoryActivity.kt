package br.com.bellalio.clarofree.modules.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.HistoryBinding
import app.network.ApiClient
import app.ui.base.BaseDialogActivity
import app.ui.view.SkeletonHandle
import app.ui.view.applySkeleton
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonth
import br.com.bellalio.clarofree.modules.history.detail.month.CFHistoryDetailMonthActivity

class CFHistoryActivity : BaseDialogActivity<HistoryView>(), HistoryMonthsView {
    private var listController: SkeletonHandle? = null

    /**
     * Both retry paths call the presenter's showEmptyState, which shows loading and runs the fetch
     * again.
     */
    private fun onErrorRetry(activity: CFHistoryActivity, v: View) {
        activity.presenter?.showEmptyState()
    }

    private fun onEmptyRetry(activity: CFHistoryActivity, v: View) {
        activity.presenter?.showEmptyState()
    }

    override fun showLoading() {
        detachLoadingOverlay(binding.listContainer)
    }

    /**
     * The list handle is shown again before the error overlay is placed over listContainer.
     */
    override fun showConnectionError() {
        hideLoading()
        showErrorOverlay(
            onRetryClick = { v -> onEmptyRetry(this, v) },
            container = binding.listContainer
        )
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, CFHistoryActivity::class.java))
        }
    }

    private lateinit var binding: HistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(getString(R.string.history_toolbar_title), binding.historyToolbar)
        // The service is built from context2 and handed to the presenter.
        setPresenter(CFHistoryPresenter(this, historyService = ApiClient.getApiService(context2)))
        presenter?.start()
    }

    override fun setupList() {
        // Six placeholder rows, hidden at once. Called on every start(), so a retry replaces the
        // handle; it may be null, so callers use safe calls.
        listController = binding.historyList.applySkeleton(R.layout.list_history_item, 6).also { it?.hide() }
    }

    /**
     * Loading ends by showing the list handle from setupList.
     */
    override fun hideLoading() {
        listController?.show()
    }

    /**
     * A new adapter is set on each result. A tap opens the detail screen for that month.
     */
    override fun showMonths(months: List<CFHistoryMonth>) {
        binding.historyList.adapter = CFHistoryAdapter(months, object : CFHistoryAdapter.OnMonthClickListener {
            override fun onMonthClick(item: CFHistoryMonth) {
                CFHistoryDetailMonthActivity.launch(context2, item)
            }
        })
    }

    /**
     * message may be null and is passed on unchanged.
     */
    override fun showError(message: String?) {
        hideLoading()
        showErrorOverlay(
            errorMessage = message,
            onRetryClick = { v -> onErrorRetry(this, v) },
            container = binding.listContainer
        )
    }
}
