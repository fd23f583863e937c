package br.com.bellalio.aa

import br.com.bellalio.clarofree.R
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import aa.ApiFactory
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.storage.AppStorage

/**
 * Class to handle SDK init or operations
 */
object AAManager {
    private var initialized: Boolean = false
    private var debugMode = false

    /**
     * Initializes the SDK with a given API key and optional configuration.
     *
     * This method sets up the necessary configurations for the SDK to function.
     *
     * @param context The application context, used for accessing resources and storage.
     * @param applicationKey The unique API key for your application.
     * @param debugMode Optional. A boolean flag to enable or disable debug mode. When `true`,
     * it clears any existing cached configuration data to ensure a fresh state for testing.
     * @param initCompleteCallback Optional. A lambda function that will be executed once
     * the configuration has been fetched and saved successfully.
     */
    fun init(
        context: Context,
        applicationKey: String,
        debugMode: Boolean? = null,
        initCompleteCallback: (() -> Unit)? = null
    ) {
        // Later calls are ignored once initialized, even via cached config, so their debugMode and
        // callback never apply.
        if (initialized) {
            Log.d("MCareAds", "Sdk already initialized")
            return
        }
        val applicationContext = context.applicationContext

        this.debugMode = debugMode ?: false

        // The key fills the {key} placeholder and is also sent separately to fetchConfig.
        val artemisAdsUrl = context.getString(R.string.artemis_config_url)
            .replace("{key}", applicationKey)

        // Clearing before the read means a debug run never starts from a cached config or kill
        // switch.
        if (this.debugMode) {
            AppStorage.clearConfig(applicationContext)
        }

        val cachedAAConfig = AppStorage.getConfig(applicationContext)
        val killSwitch = cachedAAConfig?.kill

        // A cached, non-killed config lets the other methods work before the network fetch
        // returns.
        if(cachedAAConfig != null && killSwitch == false) {
            //if there is a valid cached config, deem the app as initialized
            initialized = true
        }

        // Null kill (no cache or no flag) still fetches; a cached true skips fetching, so it stays
        // disabled until the cache is cleared.
        if(killSwitch != true) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Uses the raw parameter, so cached is null, not true, when
                    // debugMode is omitted.
                    val retrofit = ApiFactory().getArtemisCoreService(
                        applicationContext,
                        cached = debugMode?.not()
                    )
                    val response = retrofit.fetchConfig(artemisAdsUrl, applicationKey)

                    if (response.isSuccessful) {
                        // An empty body saves nothing, leaves the flag unchanged and skips the
                        // callback.
                        response.body()?.let {
                            it.artemisAdsAppId = applicationKey
                            AppStorage.saveConfig(applicationContext, it)
                            setInitialized(true)
                            Log.v("MCareAds", "SDK initialized successfully")

                            // Runs on the IO dispatcher, and only after the config is saved.
                            initCompleteCallback?.invoke()
                        }
                    } else {
                        when (response.code()) {
                            // A 401 keeps any cached config; other failures clear it so the next
                            // init starts fresh.
                            401 -> {
                                Log.v("MCareAds", "Application key invalid")
                            }

                            else -> {
                                AppStorage.clearConfig(applicationContext)
                                Log.v("MCareAds", "Error getting configuration.")
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppStorage.clearConfig(applicationContext)
                    Log.e("MCareAds", "Error getting configuration.", e)
                }
            }
        } else {
            Log.v("MCareAds","Artemis Ads sdk disabled")
        }
    }

    fun isInitialized() = initialized

    fun isDebugMode() = debugMode

    /**
     * A simple setter method for the initialized flag
     */
    fun setInitialized(value: Boolean) {
        initialized = value
    }

    /**
     * A simple setter method for Headers
     */
    fun setHeaders(context: Context, headers: Map<String, String>) {
        AppStorage.saveCustomHeaders(context, headers)
    }

    fun requestLocationPermission(activity: Activity) {
        // Location and user calls return early until initialized.
        if (!initialized) {
            Log.d("MCareAds", "Sdk was not initialized")
            return
        }

        // Check if location permission was given
        if (ContextCompat.checkSelfPermission(
                activity,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                activity,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Request both fine and coarse
            activity.requestPermissions(
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                8119
            )
        } else {
            Log.v("MCareAds", "Location permission granted.")
        }
    }

    /**
     * Sets the user identifier and retrieves the advertising ID.
     *
     * This function should be called to provide the SDK with a user ID. It runs
     * asynchronously while it fetches the Google Advertising ID.
     *
     * @param context The application context, used to interact with Google Play Services.
     * @param userId The unique identifier for the current user.
     */
    fun setUserId(context: Context, userId: String?) {
        if (!initialized) {
            Log.d("MCareAds", "Sdk was not initialized")
            return
        }
        // A null userId saves nothing; stored data is removed only when its own userId is null or
        // empty.
        userId?.let {
            // Launch asynchronously with Coroutines
            CoroutineScope(Dispatchers.IO).launch {
                // If the ad ID lookup fails, the user is still saved with a null ad ID.
                val info: String? = try {
                    val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    idInfo.id
                } catch (e: Exception) {
                    Log.e("MCareAds", "Error getting adId: ${e.message}", e)
                    null
                }
                AppStorage.saveUserData(context, it, info)
            }
        } ?: run {
            val savedUser = AppStorage.getUserData(context)
            if (savedUser?.userId.isNullOrEmpty()) {
                AppStorage.clearUserData(context)
                Log.w("MCareAds", "Broken saved user data found (userId is null). Removing old pref")
            }
            Log.e("MCareAds", "Error setting userData: userId is null")
        }
    }
}
