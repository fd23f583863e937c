// Stand-in for the offerwall SDK io.privonor.sdk (not served): the offerwall open/close listener.
package io.privonor.sdk

interface PrivonorOfferwallListener {
    fun onOfferwallOpened(type: String)
    fun onOfferwallClosed(type: String)
}
