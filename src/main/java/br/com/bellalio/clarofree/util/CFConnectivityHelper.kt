/*
 * Tells whether the active network uses Wi-Fi or cellular transport by reading its
 * NetworkCapabilities from ConnectivityManager. Only the active network is checked, so no active
 * network or missing capabilities count as not connected. The companion object builds a
 * short-lived helper for each Wi-Fi check and holds one IP string that setIp overwrites for the
 * whole process.
 */
package br.com.bellalio.clarofree.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import app.logging.Logger

class CFConnectivityHelper(private val context: Context) {

    /**
     * The !! throws NullPointerException if the system service cannot be obtained.
     */
    private val connectivityManager: ConnectivityManager by lazy {
        return@lazy ContextCompat.getSystemService(
            context.applicationContext,
            ConnectivityManager::class.java
        )!!
    }

    companion object {
        private var ip: String = ""
        fun isWifiConnected(context: Context): Boolean {
            val hasWifi = CFConnectivityHelper(context).hasWifiConnection()
            Logger.forest.debug("WifiConnection: %s", hasWifi)
            return hasWifi
        }

        fun setIp(newIp: String) {
            ip = newIp
            Logger.forest.debug("New IP is: %s", newIp)
        }
    }

    fun isConnected(): Boolean {
        // The non-short-circuit `or` always runs both checks, and the result is true if either
        // transport is present.
        return hasWifiConnection() or hasCellularConnection()
    }

    fun hasCellularConnection(): Boolean {
        val network: Network = connectivityManager.activeNetwork ?: return false

        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    fun hasWifiConnection(): Boolean {
        val network: Network = connectivityManager.activeNetwork ?: return false

        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

    }
}
