/*
 * Turns text into Date values with strict pt-BR SimpleDateFormat parsing, defaulting to
 * dd/MM/yyyy. It also derives a rating date from an AADateRatingType. NOW, YESTERDAY and TOMORROW
 * start from the current clock, shifted a day where needed. FIXED parses the given string. Parse
 * failures come back as null instead of exceptions.
 */
package br.com.bellalio.aa.ads.poll.util

import br.com.bellalio.aa.ads.core.model.campaign.AADateRatingType

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateParser {
	private val locale = Locale("pt", "BR")
	fun parse(text: String, format: String? = null): Date? {
		// A custom format is lowercased and every 'm' becomes 'M', so "DD/MM/YYYY" turns into
		// "dd/MM/yyyy".
		val pattern = if (format.isNullOrEmpty()) "dd/MM/yyyy" else format.lowercase(locale).replace("m", "M")
		val parser = SimpleDateFormat(pattern, locale)
		// Non-lenient parsing rejects out-of-range fields, such as day 31 in February, instead of
		// rolling them into the next month.
		parser.isLenient = false
		val date: Date? = try {
			parser.parse(text)
		} catch (exception: Exception) {
			null
		}
		if (date != null) {
			return date
		}

		return null
	}

	fun getRatingDate(type: AADateRatingType?, fixedDate: String?): Date? {
		// Any other type, including null, gives null.
		return when (type) {
			AADateRatingType.NOW -> parseRatingDate(AADateRatingType.NOW)
			AADateRatingType.YESTERDAY -> parseRatingDate(AADateRatingType.YESTERDAY)
			AADateRatingType.TOMORROW -> parseRatingDate(AADateRatingType.TOMORROW)
			AADateRatingType.FIXED -> {
				// FIXED with a null string yields null.
				fixedDate?.let { parse(it) }
			}

			else -> null
		}
	}

	private fun parseRatingDate(
		type: AADateRatingType,
		format: String? = null
	): Date? {
		val pattern = if (format.isNullOrEmpty()) {
			"dd/MM/yyyy"
		} else format.lowercase(locale).replace("m", "M")
		val parser = SimpleDateFormat(pattern, locale)
		parser.isLenient = false
		var date: Date?
		val cal = Calendar.getInstance()
		date = Date()
		cal.time = date
		// Formatting with a day-only pattern and parsing back drops the time of day, leaving
		// midnight of the chosen day.
		date = try {
			when (type) {
				AADateRatingType.NOW -> parser.parse(parser.format(cal.time))
				AADateRatingType.YESTERDAY -> {
					cal.add(Calendar.DATE, -1)
					parser.parse(parser.format(cal.time))
				}

				AADateRatingType.TOMORROW -> {
					cal.add(Calendar.DATE, +1)
					parser.parse(parser.format(cal.time))
				}

				else -> parser.parse(parser.format(cal.time))
			}
		} catch (exception: Exception) {
			null
		}
		if (date != null) {
			return date
		}

		return null
	}
}
