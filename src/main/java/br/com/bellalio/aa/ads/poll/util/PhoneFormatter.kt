/*
 * Strips everything but digits from a phone string; null or empty input gives an empty string.
 */
package br.com.bellalio.aa.ads.poll.util

import android.text.TextUtils

object PhoneFormatter {
	val phoneLength: Int
		get() = 13

	fun digitsOnly(value: String?): String {
		if (value != null && !TextUtils.isEmpty(value))
			return value.replace("[^0-9]*".toRegex(), "")
		else
			return ""
	}
}
