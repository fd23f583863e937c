// Stand-in for Firebase Crashlytics, the crash-report service (firebase-crashlytics needs a
// FirebaseApp that the Play services' start-up provider creates, which no host here runs): what
// the app reports goes to logcat under the tag "Crashlytics", with the user id and custom keys set.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private var userId: String? = null
    private val keys = linkedMapOf<String, String>()

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "Non-fatal for user $userId, keys $keys", throwable)
    }

    fun setUserId(identifier: String) {
        userId = identifier
    }

    fun setCustomKey(key: String, value: String) {
        keys[key] = value
    }

    fun setCustomKey(key: String, value: Int) {
        keys[key] = value.toString()
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
