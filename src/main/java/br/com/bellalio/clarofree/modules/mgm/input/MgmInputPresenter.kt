package br.com.bellalio.clarofree.modules.mgm.input

import app.ui.base.LifecycleComponent

/**
 * Receives events from MgmInputView and pushes results back through it. onCodeChanged may send a
 * code without a button press.
 */
interface MgmInputPresenter : LifecycleComponent<MgmInputView> {

    /**
     * EVENT HANDLERS
     *
     */

    /**
     * Closes the screen when the session check holds,
     * otherwise sends the given code if it is not blank.
     *
     */
    fun onCodeChanged(code: String?)

    /**
     * Opens the terms link.
     *
     */
    fun onTermsClicked()

    /**
     * LOGIC
     *
     */

    /**
     * Sends the code to the server.
     *
     */
    fun sendCodeBtnClicked(code: String)

    /**
     * Loads the description and updates UI
     *
     */
    fun loadDescription()
}
