/*
 * Keeps one shared wallet balance for the app and exposes it as LiveData. refresh sets the state
 * to Loading and fetches the home data. It then either stores the redemption packages and the new
 * balance, or falls back to cachedBalance. update saves the balance to memory, to PreferenceStore
 * and to the LiveData. The LiveData and cachedBalance live in the companion, so every caller
 * shares them, and clear resets them to 0 and Loading.
 */
package br.com.bellalio.clarofree.core.manager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.bellalio.clarofree.core.model.home.CFDtoPackages
import br.com.bellalio.clarofree.core.model.wallet.CFWallet
import br.com.bellalio.clarofree.util.PreferenceStore
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import app.logging.Logger
import app.network.ApiClient
import api.ConsentService

/**
 * A CFWalletManager keeps the wallet information up to date.
 * It allows any other components to observe the wallet through the walletLiveData property
 */
class CFWalletManager private constructor(private val api: ConsentService) {
    
    companion object {
        /**
         * The single instance: the first factory call fixes which api it uses, and later calls
         * return it unchanged whatever api they pass.
         */
        private var instance: CFWalletManager? = null
        private val mutableWalletLiveData = MutableLiveData<CFWallet>(CFWallet.Loading)
        val walletLiveData: LiveData<CFWallet>
            get() = mutableWalletLiveData
        /**
         * Read from preferences once, when the companion loads, with a default of 0; after that
         * only update and clear change it.
         */
        var cachedBalance: Int = PreferenceStore.getInt("PREF_WALLET_VALUE", 0)
            private set
        
        /** A logout leaves no balance behind: the next user's is loaded anew. */
        fun clear() {
            cachedBalance = 0
            // postValue lets clear be called off the main thread.
            mutableWalletLiveData.postValue(CFWallet.Loading)
        }

        fun getOrCreate(context: Context): CFWalletManager = instance ?: run {
            val api = ApiClient.getApiService(context.applicationContext)
            CFWalletManager(api).also { instance = it }
        }
        
        fun createWithApi(api: ConsentService): CFWalletManager = instance ?: CFWalletManager(api).also { instance = it }
    }
    
    /**
     * Example: if getHome fails while cachedBalance is 120, observers see Loading and then
     * Value(120), and 120 is saved again.
     */
    suspend fun refresh(): CFWallet.Value = withContext(Dispatchers.Main) {
        // NonCancellable lets the request and the update finish even if the caller is cancelled,
        // so a cancellation does not leave the LiveData at Loading.
        withContext(NonCancellable) {
            mutableWalletLiveData.value = CFWallet.Loading
            
            val result = api.getHome()
            
            val newValue = if (result is NetworkResponse.Success) {
                PreferenceStore.put(
                    "PREF_CHALLENGES_REDEMPTION_PACKAGES_LIST",
                    CFDtoPackages(result.body.packages))
                CFWallet.Value(result.body.wallet.balance)
            } else {
                Logger.forest.debug("Failed to refresh wallet. $result")
                CFWallet.Value(cachedBalance)
            }

            update(newValue)
        }
    }
    
    /**
     * Runs on Main because setting LiveData.value must happen on the main thread.
     */
    suspend fun update(newValue: CFWallet.Value): CFWallet.Value = withContext(Dispatchers.Main) {
        cachedBalance = newValue.value
        
        PreferenceStore.put("PREF_WALLET_VALUE", newValue.value)
        mutableWalletLiveData.value = newValue
        
        newValue
    }
}
