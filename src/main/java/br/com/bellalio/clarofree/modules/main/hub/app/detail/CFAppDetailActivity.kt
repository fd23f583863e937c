package br.com.bellalio.clarofree.modules.main.hub.app.detail

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.base.BaseDialogActivity
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.core.model.home.CFAppMission
import br.com.bellalio.clarofree.modules.carrot.consent.CFConsentActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFDialogUtil
import br.com.bellalio.clarofree.util.UrlOpener
import br.com.bellalio.clarofree.util.extensions.logScreenView
import br.com.bellalio.clarofree.util.extensions.makeSnackbar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.IronSource
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import app.binding.AppDetailBinding
import io.privonor.sdk.Privonor
import io.privonor.sdk.PrivonorException
import io.privonor.sdk.PrivonorOfferwallListener
import app.logging.Logger
import app.network.ApiClient

/**
 * A Class que representa a Activity de detalhe do app.
 */
class CFAppDetailActivity: BaseDialogActivity<CFAppDetailPresenterContract>(), CFAppDetailView {

    private val binding: AppDetailBinding get() =
        checkNotNull(_binding) {
            /* Lança exceção se a binding for acessada antes de ser inflada. */
            "Should only use binding after onCreate and before onDestroy"
        }
    private var _binding: AppDetailBinding? = null
    private val artemisEvents: AAEventsCallbackHelper by lazy { AAEventsCallbackHelper(this) }
    /**
     * Lazy, but onCreate touches it so that registerForActivityResult runs before the Activity is
     * started. AndroidX throws if a launcher is registered once the Activity is STARTED, so the
     * first use must not move into a click handler.
     */
    private val consentLauncher: ActivityResultLauncher<Intent> by lazy {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            // Only result code 4040 is read for a URL. Any other result, including a cancel, is
            // ignored.
            if(it.resultCode == 4040) {
                //Código de resultado retornado pelo Consent com a URL
                val extraUrl = it.data?.getStringExtra("RESULT_EXTRA_URL")
                // A null or empty URL opens nothing.
                if (!extraUrl.isNullOrEmpty()) {
                    openAttributionUrl(extraUrl)
                }
            }
        }
    }

    companion object Navigator {
        fun createIntent(context: Context, app: CFApp) =
            Intent(context, CFAppDetailActivity::class.java).apply {
                // The key must match the one read in onCreate. CFApp travels as a Serializable
                // extra.
                putExtra("ExtraApp", app)
            }
    }

    override fun showError(error: CFErrorModel) {
        /* Mostramos o Modal de error para tentar novamente. */
        showDialog(error.title, error.message) { _, _ ->
            /* Pede para a Presenter tentar novamente. */
            presenter?.reload()
        }
    }

    override fun showMission(mission: CFAppMission) {
        /* Desabilitamos as Tabs, ela não sera utilizada e renderizamos a mission unica. */
        binding.tabs.visibility = View.GONE
        bindMission(mission)
    }

    override fun setTitle(title: String?) {
        // A null or empty title is replaced by a single space.
        if (title.isNullOrEmpty()) setupToolbar(" ", binding.toolbar)
        else setupToolbar(title, toolbar = binding.toolbar)
    }

    override fun showErrorScreen(error: CFErrorModel) {
        /* Mostramos o Modal de error para fechar a tela. */
        CFDialogUtil.showDialog(this, error.title, error.message, buttonText = getString(R.string.app_install_detail_error_back)) { _, _ ->
            /* Fecha a tela. */
            finish()
        }
    }

    override fun showMissions(missions: List<CFAppMission>, selectedIndex: Int) {
        /* As tabs conterão as informações de mission phase. */
        binding.tabs.apply {
            /* Habilitamos as Tabs e removemos as tabs e os listeners anteriores. */
            visibility = View.VISIBLE

            // Clearing first keeps repeated calls from piling up tabs or listeners that point at
            // an older missions list.
            removeAllTabs()
            clearOnTabSelectedListeners()

            /* Adicionamos as tabs conforme a mission phase. */
            missions.forEachIndexed { index, mission ->
                val tab = newTab().apply {
                    // Phases are shown 1-based: index 0 becomes phase 1.
                    text = getString(R.string.app_install_mission_phase_format, index + 1)
                    /* Se a mission phase é anterior à atual e não está disponível, marcamos como completa. */
                    if (index < selectedIndex && !mission.available) setIcon(R.drawable.ic_baseline_check_circle_outline_24)
                }
                addTab(tab)
            }

            /* Quando a Tab for selecionada iremos renderizar a mission correspondente. */
            addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                // The position is read from the TabLayout rather than from the tab argument. The
                // position indexes missions because tabs were added in the same order.
                override fun onTabSelected(tab: TabLayout.Tab?) = bindMission(missions[binding.tabs.selectedTabPosition])
                override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
                // Reselecting re-binds the mission. This matters when selectedIndex is 0: addTab
                // already auto-selected tab 0, so the later selectTab is a reselect and only this
                // path binds it.
                override fun onTabReselected(tab: TabLayout.Tab?) = onTabSelected(tab)
            })

            /* Selecionamos a Tab correspondente a mission phase da requisição. */
            selectTab(getTabAt(selectedIndex))
        }
    }

    override fun showLoading() = showLoadingOverlay(root = binding.content)

    override fun hideLoading() = hideLoadingOverlay()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Tentamos pegar a referencia do App através das Extras. */
        val app = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33+ the typed overload is used. Older versions use the deprecated call with a
            // safe cast, so a wrong type also yields null.
            intent.getSerializableExtra("ExtraApp", CFApp::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("ExtraApp") as? CFApp
        } ?: run {
            /* Se não foi possível pegamos o App não temos como abrir a activity, então iremos destruir. */
            Logger.forest.warn("Can not show detail without CFApp")
            // The early return skips inflating the binding, so nothing after this point may touch
            // binding.
            finish()
            return
        }

        /* Inflamos a ViewBinding e definimos o conteúdo da tela. */
        _binding = AppDetailBinding.inflate(layoutInflater).apply { setContentView(root) }

        setupToolbar("", toolbar = binding.toolbar)

        val firebase = FirebaseAnalytics.getInstance(this)
        firebase.logScreenView(this, "Detalhe Desafio")
        /* Registra o launcher do Consent antes da Activity iniciar. */
        consentLauncher

        /* Inicializamos e injetamos o Presenter e Error na Activity. */
        presenter = CFAppDetailPresenter(this, ApiClient.service, CFErrorModel.Creator(this))

        /* Mostra o detalhe do app. */
        presenter?.showApp(app)
    }

    override fun openPlayTime() {
        // The listener is set before the offerwall starts, so the open event is logged.
        Privonor.setOfferwallListener(object : PrivonorOfferwallListener {
            override fun onOfferwallOpened(moduleType: String) {
                Logger.forest.debug("Offerwall of type $moduleType was opened")
            }

            override fun onOfferwallClosed(moduleType: String) {
                Logger.forest.debug("Offerwall of type $moduleType was closed")
            }
        })
        // If the offerwall intent cannot be built, the screen stays as it was and says so.
        try {
            startActivity(Privonor.getOfferwallIntent(this))
        } catch (exception: PrivonorException) {
            Logger.forest.debug("Offerwall could not be opened: ${exception.message}")
            getString(R.string.app_install_detail_sdk_ironsource_error).makeSnackbar(binding.root).show()
        }
    }

    override fun trackMission(action: String?, label: String?) {
        Analytics.logCampaignEvent(this, "missions_event_clicked", action, label)
    }

    override fun openIronSource() {
        getString(R.string.app_install_detail_sdk_ironsource_error)
            .makeSnackbar(binding.root).show()
    }

    override fun openSponsoredMission(clientId: Long?, eventId: String?) {
        /*
        Abrimos o Consent do evento.
         */
        val intent = CFConsentActivity.Launcher.createIntent(
            this,
            eventId,
            clientId,
            type = CFConsentActivity.CFConsentType.MULTI_EVENT,
            tags = hashMapOf(
                CFConsentActivity.CFConsentTagType.LOADING to "missions_event_loading",
                CFConsentActivity.CFConsentTagType.VISUALIZED to "missions_event_consent"
            )
        )

        consentLauncher.launch(intent)
    }

    override fun openTapjoy() {
        /* Mostrar o dialog de loading challenge tapjoy. */
        showCancelableDialog(
            title = getString(R.string.app_install_detail_sdk_tapjoy_loading_title),
            message = getString(R.string.app_install_detail_sdk_tapjoy_loading_message),
            null
        )

        /* Setar uma referência para a Activity atual. */
        Tapjoy.setActivity(this)

        val tapjoyPlacement =
            Tapjoy.getPlacement(getString(R.string.app_install_detail_sdk_tapjoy_name), object : TJPlacementListener {
                override fun onRequestSuccess(placement: TJPlacement?) {

                }

                override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
                    // Tapjoy callbacks can arrive after the Activity started finishing, so the
                    // dialog is only dismissed while the window still exists.
                    if (!isDestroyed && !isFinishing) {
                        dismissDialog()
                    }
                }

                override fun onContentReady(placement: TJPlacement?) {
                    /*
                     * Detecta se existe um anúncio para ser exibido e se a Activity não está sendo finalizada,
                     * para poder exibir o anúncio.
                     */
                    if (!isDestroyed && !isFinishing) {
                        /*
                         * Se o conteúdo estiver pronto para exibição, mostre-o.
                         */
                        if (placement != null && placement.isContentReady) {
                            // showContent is called only when the placement reports content ready.
                            placement.showContent()
                        }
                    }
                }

                override fun onContentShow(placement: TJPlacement?) {

                }

                override fun onContentDismiss(placement: TJPlacement?) {

                }

                override fun onPurchaseRequest(placement: TJPlacement?, request: TJActionRequest?, productId: String?) {

                }

                override fun onRewardRequest(placement: TJPlacement?, request: TJActionRequest?, itemId: String?, quantity: Int) {

                }

                override fun onClick(placement: TJPlacement?) {

                }

            })

        // Content is requested only while the SDK is connected. Otherwise the loading dialog is
        // dismissed here, since no callback would close it.
        if (Tapjoy.isConnected()) {
            tapjoyPlacement.requestContent()
        } else {
            /* SDK TapJoy is not connected. */
            Logger.forest.warn("SDK TapJoy is not connected")
            dismissDialog()
        }
    }

    override fun onPause() {
        // IronSource is told of the pause before super.onPause. It is told of the resume after
        // super.onResume.
        IronSource.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        /* Na primeira vez apenas marcamos a Intent; nas próximas recarregamos o detalhe. */
        val reload = intent.getBooleanExtra("ExtraReload", false)
        // onCreate already asked the presenter for the app, so the first resume only sets the
        // flag. Every later resume, for example returning from an offerwall or consent screen,
        // reloads the detail.
        if (reload) presenter?.reload()
        else intent.putExtra("ExtraReload", true)
        IronSource.onResume(this)
    }

    override fun openAttributionUrl(attributionUrl: String) { UrlOpener.openUrlString(binding.root, attributionUrl) }

    override fun showThumb(url: String?) {
        // An empty URL hides both the banner and its progress bar, so no blank space remains.
        if(url.isNullOrEmpty()) {
            /* Thumb vazia. */
            binding.banner.visibility = View.GONE
            binding.loadingBar.visibility = View.GONE
        } else {
            binding.banner.visibility = View.VISIBLE
            binding.loadingBar.visibility = View.VISIBLE

            Glide.with(binding.banner)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.loadingBar.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide put the drawable into the banner itself. The
                        // progress bar is hidden once a resource is ready or the load fails.
                        binding.loadingBar.visibility = View.GONE
                        return false
                    }
                })
                .into(binding.banner)
        }
    }

    private fun bindMission(mission: CFAppMission) {
        binding.title.text = mission.name
        binding.description.text = mission.description
        // A null prize sets null text, which leaves the coin value empty.
        binding.coinValue.text = mission.prize?.toString()
        // Unavailable missions keep a disabled button, so openMission is reached only for
        // available ones.
        binding.button.isEnabled = mission.available
        binding.button.setOnClickListener { missionClick(mission, view = it) }
    }

    private fun missionClick(mission: CFAppMission, view: View) = presenter?.openMission(mission)
}
