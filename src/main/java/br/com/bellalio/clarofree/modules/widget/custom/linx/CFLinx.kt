package br.com.bellalio.clarofree.modules.widget.custom.linx

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.linx.CFLinxResponseAdData
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.Job
import app.network.ApiClient
import api.ConsentService
import java.util.HashMap

class CFLinx @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    private val linxService: ConsentService = ApiClient.getApiService(context),
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider()
) :
    LinearLayout(context, attrs) {

    /**
     * Inflation runs here so the lazy view lookups below resolve against the inflated layout.
     */
    init {
        inflate(context, R.layout.comp_linx, this)
    }

    private val mContainer by lazy { findViewById<MaterialCardView>(R.id.home_linx_ads_card) }
    private val mRecycler by lazy { findViewById<RecyclerView>(R.id.linx_rv) }
    private var job: Job? = null

    /**
     * Reading this before bind throws, since bind is the only place it gets set.
     */
    lateinit var mAdUnitId: String
    private var fragment: Fragment? = null

    private val baseUrl = "https://api.example/"
    private val adCache = HashMap<String, CFLinxResponseAdData>()

    /**
     * Both values are stored before reloadAds runs, so the reload sees them.
     */
    fun bind(fragment: Fragment, adUnitId: String) {
        this.fragment = fragment
        this.mAdUnitId = adUnitId
        reloadAds()
    }

    private fun reloadAds() {
    }

    /**
     * Does nothing when no job was ever started.
     */
    fun cancel() {
        job?.cancel()
    }
}
