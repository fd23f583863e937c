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

class CFHistoryActivity : BaseDialogActivity<HistoryPresenter>(), HistoryMonthsView {
    private var listController: SkeletonHandle? = null

    /**
     * Both retry paths call the presenter's reload, which shows loading and runs the fetch
     * again.
     */
    private fun onErrorRetry(activity: CFHistoryActivity, v: View) {
        activity.presenter?.reload()
    }

    private fun onEmptyRetry(activity: CFHistoryActivity, v: View) {
        activity.presenter?.reload()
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
            null, null,
            { v -> onEmptyRetry(this, v) },
            binding.listContainer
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
        // The service is built from context and handed to the presenter.
        setPresenter(CFHistoryPresenter(this, historyService = ApiClient.getApiService(context)))
        presenter?.start()
    }

    override fun setupList() {
        // Six placeholder rows, shown until loading ends. Called on every start(), so a retry replaces the
        // handle; it may be null, so callers use safe calls.
        listController = binding.historyList.applySkeleton(R.layout.list_history_item, 6).also { it?.show() }
    }

    /**
     * Loading ends by hiding the placeholder rows from setupList.
     */
    override fun hideLoading() {
        listController?.hide()
    }

    /**
     * A new adapter is set on each result. A tap opens the detail screen for that month.
     */
    override fun showMonths(months: List<CFHistoryMonth>) {
        binding.historyList.adapter = CFHistoryAdapter(months, object : CFHistoryAdapter.OnMonthClickListener {
            override fun onMonthClick(item: CFHistoryMonth) {
                CFHistoryDetailMonthActivity.launch(context, item)
            }
        })
    }

    /**
     * message may be null and is passed on unchanged.
     */
    override fun showError(message: String?) {
        hideLoading()
        showErrorOverlay(
            message, null,
            { v -> onErrorRetry(this, v) },
            binding.listContainer
        )
    }
}
