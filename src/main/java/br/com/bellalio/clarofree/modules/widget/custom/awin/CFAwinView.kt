/*
 * Shows a card of products fetched from a URL through the shared API service, or hides the card
 * when the list is empty or the request fails. start cancels any earlier fetch, runs the request
 * on a background dispatcher, maps each result into a display product with a pt-BR currency price,
 * then switches to Main to update the flags, the card visibility and the load listener. The view
 * also acts as the adapter's listener, forwarding visibility events and opening clicked links.
 */
package br.com.bellalio.clarofree.modules.widget.custom.awin

import ads.product.ProductAdapter
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import api.ConsentService
import app.binding.LinxAdsCardBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFAdsProduct
import br.com.bellalio.clarofree.core.model.awin.CFAwinProduct
import br.com.bellalio.clarofree.util.extensions.openUriOrSnackbar
import com.haroldadmin.cnradapter.NetworkResponse
import java.text.NumberFormat
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import app.network.ApiClient

class CFAwinView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
        ProductAdapter.ProductListener<CFAwinProduct> {

    private val binding: LinxAdsCardBinding =
            LinxAdsCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both flags are cleared by reset. start sets loading to true before the fetch, and the
     * coroutine writes the final values on Main.
     */
    private var loading: Boolean = false
    private var loaded: Boolean = false

    private var job: Job? = null

    private val api: ConsentService
        get() = ApiClient.service

    /**
     * When a clickListener is set and returns false, nothing opens. Without a listener, any
     * product with a link opens. A null link does nothing.
     */
    override fun onProductClicked(product: CFAdsProduct<CFAwinProduct>) {
        clickListener?.let {
            if (!it.canOpen(product.source)) {
                return
            }
        }
        product.link?.let {
            val uri = Uri.parse(it)
            uri.openUriOrSnackbar(context, binding.root)
        }
    }

    override fun onProductVisible(product: CFAdsProduct<CFAwinProduct>) {
        viewedListener?.onViewed(product.source)
    }

    val isLoading: Boolean
        get() = loading

    val isLoaded: Boolean
        get() = loaded

    init {
        // In the layout editor the card stays visible so the preview shows it. At runtime it stays
        // hidden until a load returns a non-empty list.
        if(!isInEditMode) {
            binding.homeLinxAdsCard.visibility = View.GONE
        }

        binding.linxAdSpotTitle.visibility = View.GONE

        binding.linxAdSpotImage.visibility = View.VISIBLE
        binding.linxAdSpotImage.setImageResource(R.drawable.img_awin_banner)
    }

    fun reset() {
        job?.cancel()
        job = null
        loading = false
        loaded = false
    }

    fun start(url: String) {
        // Cancelling the previous job makes it stop at its next suspension point, such as a
        // withContext call, so an older response should not overwrite the state of this load.
        reset()

        loaded = false
        loading = true

        // The launch runs on Dispatchers.Default, so onLoadStarted is called off the main thread.
        // Only the result handling below switches to Main.
        job = (MainScope() + Dispatchers.Default).launch {
            loadListener?.onLoadStarted()

            val response = api.getAwinProducts(url)

            if (response is NetworkResponse.Success) {

                val formatter = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
                val products = response
                        .body
                        .asSequence()
                        .map {
                            //se não tiver imageUrl do awin pegar o do merchant
                            val imageUrl = it.awImageUrl ?: it.merchantImageUrl
                            // searchPrice is formatted only when present. For example, 19.9
                            // becomes "R$ 19,90". A missing price leaves price null.
                            val priceText = it.searchPrice?.let { formatter.format(it.toFloat()) }
                            // When awProductId is null, a random UUID is used instead, so that
                            // product gets a different id on each load.
                            CFAdsProduct(
                                    source = it,
                                    id = it.awProductId ?: UUID.randomUUID().toString(),
                                    title = it.productName,
                                    description = it.description,
                                    image = imageUrl,
                                    link = it.awDeepLink,
                                    price = priceText
                            )
                        }
                        .toList()

                //set for ui thread
                withContext(Dispatchers.Main) {
                    loading = false
                    loaded = true

                    if(products.isEmpty()) {
                        binding.homeLinxAdsCard.visibility = View.GONE
                    } else {
                        binding.homeLinxAdsCard.visibility = View.VISIBLE
                        binding.linxRv.adapter = ProductAdapter(this@CFAwinView, products)
                    }

                    loadListener?.onLoadSuccess()
                }

            } else {
                //set for ui thread
                withContext(Dispatchers.Main) {
                    loading = false
                    loaded = false
                    binding.homeLinxAdsCard.visibility = View.GONE
                    loadListener?.onLoadFailed()
                }
            }

            // Clear job only if it still refers to this coroutine. A later start may have replaced
            // it, and setting it to null would drop the handle to the newer job, so reset could no
            // longer cancel it.
            val self = coroutineContext[Job]
            withContext(Dispatchers.Main) {
                if (job === self) {
                    job = null
                }
            }
        }
    }

    interface LoadListener {
        fun onLoadStarted()
        fun onLoadFailed()
        fun onLoadSuccess()
    }

    interface ViewedListener {
        fun onViewed(product: CFAwinProduct)
    }

    interface ClickListener {
        fun canOpen(product: CFAwinProduct): Boolean
    }

    /**
     * A listener left null means its events are ignored. A null clickListener allows every click
     * to open.
     */
    var loadListener: LoadListener? = null
    var viewedListener: ViewedListener? = null
    var clickListener: ClickListener? = null
}
