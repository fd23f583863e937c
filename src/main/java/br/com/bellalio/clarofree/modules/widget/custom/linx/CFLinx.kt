/*
 * Custom layout that asks a remote ad service for the ads of one ad unit and shows them as a
 * product carousel inside a card. Callers must call bind first, because it sets the fragment and
 * the ad unit and then starts reloadAds. Each load cancels the previous job, hides the card and
 * builds a request from the device IP, the http.agent property, the stored user id and the ad
 * unit. The flattened ads become CFAdsProduct items, and each raw ad is cached under its product
 * id so a click can open that ad's link.
 */
package br.com.bellalio.clarofree.modules.widget.custom.linx

import ads.product.ProductAdapter
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFAdsProduct
import br.com.bellalio.clarofree.core.model.linx.CFLinxRequest
import br.com.bellalio.clarofree.core.model.linx.CFLinxResponseAdData
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.extensions.openUriOrSnackbar
import com.fennolor.ipfyandroid.Ipfy
import com.google.android.material.card.MaterialCardView
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.network.ApiClient
import api.ConsentService
import java.util.HashMap

class CFLinx @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    private val linxService: ConsentService = ApiClient.getApiService(context),
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider()
) :
    LinearLayout(context, attrs) {

    init {
        // Inflation happens here, before the lazy view lookups below first run, so findViewById
        // can find the card and the list.
        inflate(context, R.layout.comp_linx, this)
    }

    private val mContainer by lazy { findViewById<MaterialCardView>(R.id.home_linx_ads_card) }
    private val mRecycler by lazy { findViewById<RecyclerView>(R.id.linx_rv) }
    private var job: Job? = null

    /**
     * Only bind sets this, and reloadAds reads it, so reloading before bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdUnitId: String
    private var fragment: Fragment? = null

    private val baseUrl = context.getString(R.string.linx_base_url)
    /**
     * Maps each product id to its raw ad. Each response clears it and fills it again, and click
     * handling reads from it.
     */
    private val adCache = HashMap<String, CFLinxResponseAdData>()

    fun bind(fragment: Fragment, adUnitId: String) {
        this.fragment = fragment
        this.mAdUnitId = adUnitId
        reloadAds()
    }

    /**
     * Asks the Linx server for the ads of mAdUnitId and shows them as a carousel in the card; the
     * card stays hidden without a signed-in user, on a failure or when no ad comes.
     */
    private fun reloadAds() {
        // Cancelling first keeps an older request from replacing the adapter after a newer bind.
        job?.cancel()
        mContainer.visibility = GONE
        // With no stored user, no request is sent and the card stays hidden.
        val userId = PreferenceStore.instance.user?.id ?: return
        val request = CFLinxRequest(Ipfy.ipInfo.ip, System.getProperty("http.agent"), userId, mAdUnitId)
        job = CoroutineScope(contextPool.mainContext).launch {
            val response = linxService.getLinxAds(baseUrl + "ads", request)
            adCache.clear()
            // A non-success response gives an empty list. For example, two outer entries with 2
            // and 3 inner ads give 5 products.
            val ads = (response as? NetworkResponse.Success)?.body?.outerData.orEmpty().flatMap { it.innerData }
            // Missing fields fall back: id to link, title to titleText, image to imageLink, and
            // installment months to 1. Two ads with the same id share one cache entry, and the
            // later ad wins.
            val products = ads.map { ad ->
                CFAdsProduct(
                    source = ad,
                    id = ad.id ?: ad.link,
                    title = ad.title ?: ad.titleText,
                    description = ad.description,
                    image = ad.image ?: ad.imageLink,
                    brand = ad.brand,
                    link = ad.link,
                    price = ad.price?.formattedValue,
                    salesPrice = ad.salePrice?.formattedValue,
                    discountPrice = ad.discount?.formattedValue,
                    installmentMonths = ad.installment?.months ?: 1,
                    installmentPrice = ad.installment?.amount?.formattedValue,
                    buttonText = ad.buttonText
                ).also { adCache[it.id] = ad }
            }
            mRecycler.adapter = ProductAdapter(object : ProductAdapter.ProductListener<CFLinxResponseAdData> {
                override fun onProductClicked(product: CFAdsProduct<CFLinxResponseAdData>) {
                    // If the id is not in the cache, the click does nothing.
                    adCache[product.id]?.let { Uri.parse(it.link).openUriOrSnackbar(context, this@CFLinx) }
                }

                override fun onProductVisible(product: CFAdsProduct<CFLinxResponseAdData>) = Unit
            }, products)
            // The card appears only when at least one product was mapped.
            if (products.isNotEmpty()) mContainer.visibility = VISIBLE
        }
    }

    /**
     * Only stops a running request; the adapter and the card's visibility stay as they are.
     */
    fun cancel() {
        job?.cancel()
    }
}
