/*
 * Shows ad products in a RecyclerView and reports clicks and first-time visibility to a
 * ProductListener. onBindViewHolder fills each row and hides fields whose values are null or
 * empty, and taps on the button are routed through the row root to the listener. While attached to
 * a RecyclerView, the adapter also listens for child attachment. After each attachment it posts a
 * scan of the visible range, reporting each position once through trackedPositions. Visibility
 * reporting only runs with a LinearLayoutManager.
 */
package ads.product

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemLinxBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFAdsProduct
import br.com.bellalio.clarofree.util.GlideImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ProductAdapter<T>(
    private val listener: ProductListener<T>,
    private var products: List<CFAdsProduct<T>>
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>(),
    RecyclerView.OnChildAttachStateChangeListener {

    interface ProductListener<T> {
        fun onProductClicked(product: CFAdsProduct<T>)
        fun onProductVisible(product: CFAdsProduct<T>)
    }

    class ProductViewHolder(
        val binding: ListItemLinxBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * onLoadFailed sets the fallback image and returns true, telling Glide the failure was handled
     * so it applies no error drawable of its own; onResourceReady returns false so Glide sets the
     * loaded drawable normally.
     */
    private class ProductImageListener(
        private val holder: ProductViewHolder
    ) : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            holder.binding.linxCardPublisherImage.setImageResource(R.drawable.ic_no_image_linx)
            return true
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView;
     * reportVisibleProducts exits early while it is null.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Positions already reported as visible. Nothing in this class clears it, so each position is
     * reported at most once for the adapter's lifetime.
     */
    private val trackedPositions = HashSet<Int>()

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        val ctx = holder.itemView.context

        with(product) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE, which is used for the
            // description below.
            if (title.isNullOrEmpty()) {
                holder.binding.linxTitle.visibility = View.INVISIBLE
            } else {
                holder.binding.linxTitle.visibility = View.VISIBLE
                holder.binding.linxTitle.text = title
            }

            if (discountPrice.isNullOrEmpty()) {
                holder.binding.linxCardDiscountText.visibility = View.INVISIBLE
            } else {
                holder.binding.linxCardDiscountText.visibility = View.VISIBLE
                holder.binding.linxCardDiscountText.text =
                    ctx.getString(R.string.linx_discount_format, discountPrice)
            }

            // With a sales price, the installment field shows the sale price and linxPrice shows
            // the original struck through. Without one, the installment field shows the plain
            // price and linxPrice is hidden.
            val hasPrice = if (price.isNullOrEmpty()) {
                holder.binding.linxPrice.visibility = View.INVISIBLE
                holder.binding.linxInstallmentByMonth.visibility = View.INVISIBLE
                false
            } else {
                holder.binding.linxInstallmentByMonth.visibility = View.VISIBLE
                if (salesPrice.isNullOrEmpty()) {
                    holder.binding.linxPrice.visibility = View.INVISIBLE
                    holder.binding.linxInstallmentByMonth.text = price
                } else {
                    holder.binding.linxPrice.visibility = View.VISIBLE
                    holder.binding.linxInstallmentByMonth.text =
                        ctx.getString(R.string.linx_sale_discount_price, salesPrice)
                    // The strikethrough covers only the last price.length characters, so it relies
                    // on the formatted text ending with price. For example, text "De R$ 10,00" (11
                    // chars) with price "R$ 10,00" (8 chars) gives a span of 3..11.
                    val text = ctx.getString(R.string.linx_sale_original_price, price)
                    val spannable = SpannableString(text).apply {
                        setSpan(
                            StrikethroughSpan(),
                            text.length - price.length,
                            text.length,
                            0
                        )
                    }
                    holder.binding.linxPrice.text = spannable
                }
                true
            }

            // Installments appear only for more than one month with a non-empty installment price;
            // installmentMonths of 1 hides the line.
            val hasInstallments = if (installmentMonths > 1 &&
                !installmentPrice.isNullOrEmpty()
            ) {
                holder.binding.linxInstallmentPlot.visibility = View.VISIBLE
                holder.binding.linxInstallmentPlot.text = ctx.getString(
                    R.string.linx_installment_format,
                    installmentMonths.toString(),
                    installmentPrice
                )
                true
            } else {
                holder.binding.linxInstallmentPlot.visibility = View.INVISIBLE
                false
            }

            // The description is shown only when neither a price nor installments were shown.
            if (hasInstallments || hasPrice) {
                holder.binding.linxDescription.visibility = View.GONE
            } else {
                holder.binding.linxDescription.visibility = View.VISIBLE
                holder.binding.linxDescription.text = description
            }

            if (brand.isNullOrEmpty()) {
                holder.binding.linxCardPublisherText.visibility = View.INVISIBLE
            } else {
                holder.binding.linxCardPublisherText.visibility = View.VISIBLE
                holder.binding.linxCardPublisherText.text =
                    ctx.getString(R.string.linx_sponsored_format, brand)
            }

            // Clearing cancels any pending Glide request on a recycled view, so an earlier row's
            // image cannot arrive after the placeholder is set.
            if (image.isNullOrEmpty()) {
                Glide.with(holder.binding.linxCardPublisherImage)
                    .clear(holder.binding.linxCardPublisherImage)
                holder.binding.linxCardPublisherImage.setImageResource(R.drawable.ic_no_image_linx)
            } else {
                GlideImageLoader.loadImage(
                    image,
                    R.drawable.ic_no_image_linx,
                    null,
                    holder.binding.linxCardPublisherImage,
                    ProductImageListener(holder)
                )
            }

            if (buttonText.isNullOrEmpty()) {
                holder.binding.linxCardButtonText.setText(R.string.linx_btn)
            } else {
                holder.binding.linxCardButtonText.text = buttonText
            }

            // The button delegates to root.performClick, so both taps go through the same
            // onProductClick path.
            holder.binding.linxCardButtonText.setOnClickListener {
                performButtonClick(holder, it)
            }

            holder.binding.root.setOnClickListener {
                onProductClick(this@ProductAdapter, product, it)
            }
        }
    }

    private fun performButtonClick(holder: ProductViewHolder, view: View) {
        holder.binding.root.performClick()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemLinxBinding.inflate(inflater, parent, false)
        return ProductViewHolder(binding)
    }

    private fun onProductClick(
        adapter: ProductAdapter<T>,
        product: CFAdsProduct<T>,
        view: View
    ) {
        adapter.listener.onProductClicked(product)
    }

    /**
     * Registering as a child-attach listener drives visibility reporting;
     * onDetachedFromRecyclerView removes it, so a detached RecyclerView stops calling back.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnChildAttachStateChangeListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnChildAttachStateChangeListener(this)
        this.recyclerView = null
    }

    override fun onChildViewAttachedToWindow(child: View) {
        // The scan is posted to a later main-thread message, so the layout manager's visible range
        // can include the newly attached child.
        child.post { reportVisibleProducts(this@ProductAdapter) }
    }

    override fun onChildViewDetachedFromWindow(child: View) {
        // no-op
    }

    private fun reportVisibleProducts(adapter: ProductAdapter<T>) {
        val recyclerView = adapter.recyclerView ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // NO_POSITION means nothing is laid out; first > last guards against an empty range.
        if (first == RecyclerView.NO_POSITION || first > last) {
            return
        }

        for (position in first..last) {
            // HashSet.add returns false for a position already reported, so scrolling back to
            // position 3 does not report it again.
            if (!adapter.trackedPositions.add(position)) {
                continue
            }
            adapter.listener.onProductVisible(adapter.products[position])
        }
    }
}
