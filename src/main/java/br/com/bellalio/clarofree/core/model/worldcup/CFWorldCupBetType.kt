/*
 * Bet kinds keyed by an integer value, with a lookup from a stored id.
 */
package br.com.bellalio.clarofree.core.model.worldcup

enum class CFWorldCupBetType(val value: Int) {
    SCORE(0), RESULT(1);

    companion object {

        /**
         * Scans every value in turn, so 1 gives RESULT, while a null id or an unknown id returns
         * null.
         */
        fun findById(id: Int?): CFWorldCupBetType? {
            for (type in CFWorldCupBetType.values()) {
                if (id != null && type.value == id) {
                    return type
                }
            }

            return null
        }

    }
}
