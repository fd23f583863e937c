package br.com.bellalio.clarofree.core.model.home

/**Tipos de app que podem ter atribuição CPE*/
enum class CFAppAttributionUrlTypeDTO(val type: String) {
    TAPJOY("sdk://tapjoy"),
    IRON_SOURCE("sdk://ironsource"),
    PLAY_TIME("sdk://playtime");

    companion object {
        fun from(type: String?): CFAppAttributionUrlTypeDTO? {
            // Exact, case-sensitive match on the whole string; a null or unknown value gives null.
            return values().firstOrNull { it.type == type }
        }
    }
}
