package br.com.bellalio.clarofree.modules.mgm.input

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFErrorModel

/**
 * Everything the presenter needs from the screen: dialogs, loading state, closing and analytics.
 * Per send, trackInputRequested is followed by either trackInputSuccess or trackInputError.
 */
interface MgmInputView : DialogHost {

    /**
     * LOGIC
     *
     */

    /**
     * Closes the activity.
     *
     */
    fun close()
    /**
     * Shows the loading UI.
     *
     */
    fun showLoading()
    /**
     * Hides the loading UI.
     *
     */
    fun hideLoading()
    /**
     * Shows an error dialog.
     *
     */
    fun showError(error: CFErrorModel)
    /**
     * Shows a success message dialog.
     *
     */
    fun showSuccessDialog(message: CFBaseModel)
    /**
     * Shows an error dialog in case the input field is empty.
     *
     */
    fun showEmptyCodeError()

    /**
     * Highlights a portion of the description
     * text according to the given regex.
     *
     */
    fun highlightDescription(pattern: Regex, text: String)

    /**
     * Opens the terms and conditions link.
     *
     */
    fun openTermsLink()

    /**
     * Tracks that a code send was requested.
     *
     */
    fun trackInputRequested()

    /**
     * Tracks that a code input was successful.
     *
     */
    fun trackInputSuccess()

    /**
     * Tracks that a code input has failed.
     *
     */
    fun trackInputError()
}
