/*
 * Checks a Brazilian CPF number. It strips dots and dashes, then rejects anything that is not
 * eleven characters long or is one digit repeated. It then recomputes both check digits modulo 11
 * with descending weights and compares them with the last two characters. A non-digit among the
 * first nine characters throws an InputMismatchException, which is caught here and turns into
 * false.
 */
package br.com.bellalio.aa.ads.poll.util

import java.util.InputMismatchException

object CpfValidator {

	/**
	 * Length of the masked form: 000.000.000-00 has 14 characters.
	 */
	val cpfLength: Int
		get() = 14

	fun isValid(cpf: String): Boolean {
		val cpfParsed = cpf.replace("-", "").replace(".", "")
		if (cpfParsed == "00000000000"
			|| cpfParsed == "11111111111" || cpfParsed == "22222222222" || cpfParsed == "33333333333" || cpfParsed == "44444444444" || cpfParsed == "55555555555" || cpfParsed == "66666666666" || cpfParsed == "77777777777" || cpfParsed == "88888888888" || cpfParsed == "99999999999" || cpfParsed.length != 11
		)
			return false

		try {
			// calculo do 1o. Digito Verificador
			var sum = 0
			var weight = 10
			for (i in 0..8) {
				if (cpfParsed[i] !in '0'..'9') throw InputMismatchException()
				val charCpf = cpfParsed[i] - '0'
				sum += charCpf * weight

				weight -= 1
			}
			// Example: a sum of 100 gives 11 - 100 % 11 = 11 - 1 = 10, which maps to '0' below.
			var rest = 11 - sum % 11

			val digito1: Char
			// rest is always 1..11; 10 and 11 become '0', and adding 48 turns 1..9 into the
			// matching ASCII digit.
			if (rest == 10 || rest == 11)
				digito1 = '0'
			else
				digito1 = (rest + 48).toChar()

			// calculo do 2o. Digito Verificador
			sum = 0
			weight = 11
			// Ten characters weighted 11 down to 2, so the first check digit taken from the input
			// itself counts here.
			for (i in 0..9) {
				val charCpf = cpfParsed[i] - '0'
				sum += charCpf * weight

				weight -= 1
			}
			rest = 11 - sum % 11

			val digito2: Char
			if (rest == 10 || rest == 11)
				digito2 = '0'
			else
				digito2 = (rest + 48).toChar()

			// Verifica se os dados batem
			return digito1 == cpfParsed[9] && digito2 == cpfParsed[10]

		} catch (e: InputMismatchException) {
			return false
		}

	}
}
