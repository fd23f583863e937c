package locale

import java.util.Locale
import java.util.TimeZone

/**
 * Implementação padrão que obtém as informações diretamente do sistema operacional.
 */
class DefaultLocaleInfoProvider : LocaleInfoProvider {

    /**
     * Read on each access, so later default changes show up.
     */
    override val language: String
        get() = Locale.getDefault().language

    override val timeZoneId: String
        get() = TimeZone.getDefault().id
}
