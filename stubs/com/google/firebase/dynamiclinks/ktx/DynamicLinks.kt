// Stand-in for firebase-dynamic-links-ktx (not served): the Kotlin builders the app calls, handed on to the
// served firebase-dynamic-links (its Java builder has setters only, so the properties live in these scopes).
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()

class DynamicLinkScope internal constructor(internal val builder: DynamicLink.Builder) {
    var link: Uri? = null
        set(value) {
            field = value
            value?.let { builder.setLink(it) }
        }
    var domainUriPrefix: String? = null
        set(value) {
            field = value
            value?.let { builder.setDomainUriPrefix(it) }
        }
}

class AndroidParametersScope internal constructor() {
    var minimumVersion = 0
}

fun DynamicLinkScope.androidParameters(init: AndroidParametersScope.() -> Unit) {
    val scope = AndroidParametersScope().apply(init)
    builder.setAndroidParameters(DynamicLink.AndroidParameters.Builder().setMinimumVersion(scope.minimumVersion).build())
}

fun FirebaseDynamicLinks.shortLinkAsync(init: DynamicLinkScope.() -> Unit): Task<ShortDynamicLink> =
    DynamicLinkScope(createDynamicLink()).apply(init).builder.buildShortDynamicLink()
