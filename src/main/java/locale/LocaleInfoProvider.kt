package locale

/**
 * Define o contrato para acessar informações de localidade do dispositivo.
 */
interface LocaleInfoProvider {

    /**
     * O código de 2 letras do idioma atual (ex: "en", "pt", "es").
     */
    val language: String

    /**
     * O ID do fuso horário padrão do dispositivo (ex: "America/Sao_Paulo").
     */
    val timeZoneId: String
}
