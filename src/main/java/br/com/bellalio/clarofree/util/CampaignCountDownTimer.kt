/*
 * Wraps Android's CountDownTimer to run an optional callback once the delay ends. Ticks are
 * ignored, so only finishing and cancelling do anything, and both write a log line under the
 * optional tag.
 */
package br.com.bellalio.clarofree.util

import android.os.CountDownTimer

class CampaignCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long = 1000L,
    private val tag: String? = null,
    private val onFinished: (() -> Unit)? = null
): CountDownTimer(millisInFuture, countDownInterval){

    /**
     * Logs under the tag when one was given, and untagged otherwise.
     */
    private fun logEvent(message: String) {
        tag?.let {
            app.logging.Logger.forest.tag(it).debug(message)
        } ?: app.logging.Logger.forest.debug(message)
    }

    /**
     * Cancelling before the time runs out means onFinished never runs.
     */
    fun cancelTimer() {
        logEvent("CFCampaignCountDownTimer canceled")
        cancel()
    }

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        logEvent("CFCampaignCountDownTimer invoked callback")
        onFinished?.invoke()
    }
}
