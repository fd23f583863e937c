// Stand-in for Firebase Performance's FirebasePerfUrlConnection: firebase-perf is served but needs
// firebase-config, which is not, so it can't resolve here. No traces are collected: the connection is
// handed back as it is.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
