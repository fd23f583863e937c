/*
 * Logs a Firebase screen_view event whose screen class is the activity's simple class name and
 * whose screen name is the given name.
 */
package br.com.bellalio.clarofree.util.extensions

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

fun FirebaseAnalytics.logScreenView(activity: Activity, name: String) {
    val bundle = Bundle().apply {
        putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity::class.java.simpleName)
        putString(FirebaseAnalytics.Param.SCREEN_NAME, name)
    }
    logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
}
