/*
 * Small helpers: a window-attachment check, the default display's refresh rate, a class-name tag
 * and a list of a group's children.
 */
package app.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat

fun View.isAttachedToWindowCompat(): Boolean = ViewCompat.isAttachedToWindow(this)

// Falls back to 60 when no window manager or display is available.
val Context.refreshRateInSeconds: Float
    get() = (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.refreshRate ?: 60f

val Any.tag: String
    get() = javaClass.simpleName

/**
 * Builds a new list in child-index order, so later adds or removes don't change it.
 */
val ViewGroup.views: List<View>
    get() = (0 until this.childCount).map { this.getChildAt(it) }
