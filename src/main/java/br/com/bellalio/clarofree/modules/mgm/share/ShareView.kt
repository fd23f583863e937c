/*
 * Screen operations the presenter calls, all from the main thread. These cover code display,
 * clipboard, sharing, loading, errors and closing.
 */
package br.com.bellalio.clarofree.modules.mgm.share

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.CFErrorModel

interface ShareView : DialogHost {
    fun showCode(code: String)
    fun copyCode(code: String)
    fun shareText(shareText: String)
    fun showLoading()
    fun hideLoading()
    fun showError(error: CFErrorModel)
    fun highlightDescription(pattern: Regex, text: String)
    fun close()
    fun trackShareClick()
    fun openTermsPdf()
}
