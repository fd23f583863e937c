/*
 * Declares the show and hide calls that switch between placeholder and content.
 */
package app.ui.view

interface Skeleton {

    fun show()
    fun hide()

}
