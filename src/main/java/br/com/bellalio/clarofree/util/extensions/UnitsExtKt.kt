package br.com.bellalio.clarofree.util.extensions

import android.content.Context
import android.util.TypedValue
import java.text.DecimalFormat

fun dpToPx(dp: Float, context: Context) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
)

fun formatDecimalComma(value: Float): String {
    // At most two decimals, trailing zeros dropped, any comma turned into a dot: 2.50f gives
    // "2.5".
    return DecimalFormat("#.##").format(value).replace(",", ".")
}
