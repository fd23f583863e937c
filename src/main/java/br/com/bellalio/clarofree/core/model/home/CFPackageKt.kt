/*
 * Extension helpers that style a whole Spannable. bigText scales it to 1.5x, and smallText scales
 * it to 0.7x and tints it translucent white. Both spans cover only the current text.
 */
@file:JvmName("CFPackageKt")

package br.com.bellalio.clarofree.core.model.home

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.res.ResourcesCompat
import br.com.bellalio.clarofree.MainApplication
import br.com.bellalio.clarofree.R

fun Spannable.bigText() {
    setSpan(RelativeSizeSpan(1.5f), 0, length, 0)
}

fun Spannable.smallText() {
    setSpan(RelativeSizeSpan(0.7f), 0, length, 0)

    val context = MainApplication.getInstance()
    // The color comes from the application instance's resources and theme.
    val colorWhiteTranslucent70 = ResourcesCompat.getColor(context.resources, R.color.color_white_translucent_70, context.theme)
    setSpan(ForegroundColorSpan(colorWhiteTranslucent70), 0, length, 0)
}
