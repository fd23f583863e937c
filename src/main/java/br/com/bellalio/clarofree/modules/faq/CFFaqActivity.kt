/*
 * Shows a dialog-style screen of FAQ entries. onCreate inflates the layout, sets up the toolbar,
 * builds a CFFaqPresenter bound to this activity and calls start. From then on the presenter
 * drives the screen through the FaqView callbacks, which toggle the skeleton loader and then
 * either fill the expandable list or hide it when there are no questions.
 */
package br.com.bellalio.clarofree.modules.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.FaqBinding
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.faq.CFFaqItem
import br.com.bellalio.clarofree.util.SkeletonLoader
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setVisible

class CFFaqActivity : BaseDialogActivity<FaqPresenter>(), FaqView {

    override fun hideSkeleton() = skeletonUtil.replaceSkeletonWith(binding.fragmentFaqList)

    override fun showEmptyState() {
        binding.fragmentFaqList.setGone()
    }

    override fun showSkeleton() = skeletonUtil.startSkeleton()

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, CFFaqActivity::class.java))
        }
    }

    private lateinit var binding: FaqBinding
    /**
     * Lazy, so binding is read only after onCreate has assigned it; using skeletonUtil before that
     * would throw because binding is lateinit.
     */
    private val skeletonUtil by lazy {
        SkeletonLoader(
            context = context,
            skeletonLayout = binding.skeleton.skeletonLayout,
            shimmerLayout = binding.skeleton.root,
            itemCount = 5,
            itemLayoutRes = R.layout.skeleton_row_faq
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FaqBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(getString(R.string.faq_toolbar_title), binding.fragmentFaqToolbar)
        // The presenter must be set before start, because start calls straight back into
        // showSkeleton and the list methods.
        setPresenter(CFFaqPresenter(view = this))
        presenter?.start()
    }

    override fun showFaqList(faqList: List<CFFaqItem>) {
        binding.fragmentFaqList.setVisible()
        binding.fragmentFaqList.setAdapter(FaqAdapter(faqList))
    }
}
