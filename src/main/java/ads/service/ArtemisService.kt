package ads.service

import br.com.bellalio.aa.core.model.config.AAConfig
import br.com.bellalio.aa.core.model.report.AAReportRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Interface para os endpoints do serviço Artemis
 */
interface ArtemisService {
    
    /**
     * Busca o conteúdo de uma URL diretamente
     */
    @GET
    suspend fun fetchResource(@Url url: String): Response<ResponseBody>
    
    /**
     * Busca a configuração para um canal específico
     * @param url URL completa para o endpoint de configuração
     * @param channelUuid UUID do canal para identificação
     * @return Configuração
     */
    @GET
    suspend fun fetchConfig(
        @Url url: String,
        @Header("X-ARTEMIS-CHANNEL-UUID") channelUuid: String
    ): Response<AAConfig>
    

    /**
     * Envia relatório de rastreamento para o servidor Artemis
     * @param trackingRequest Dados do relatório de rastreamento
     */
    @POST("tracker/app")
    suspend fun reportTracking(@Body trackingRequest: AAReportRequest): Response<Void>
}
