/*
 * Unit and number helpers for dimensions and decimal text.
 */
package br.com.bellalio.clarofree.util.extensions

import android.content.Context
import android.util.TypedValue
import java.text.DecimalFormat

fun Float.dpToPx(context: Context) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics
)

fun Float.formatDecimalComma(): String {
    // Comma separators become dots: 3.14159f gives "3.14", 2f gives "2".
    return DecimalFormat("#.##").format(this).replace(",", ".")
}
