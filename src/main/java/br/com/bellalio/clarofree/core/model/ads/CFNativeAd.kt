package br.com.bellalio.clarofree.core.model.ads

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Estado de um espaço de anúncio nativo: carregando, falhou ou carregado com o anúncio.
 */
sealed class CFNativeAd {
    object Loading : CFNativeAd()

    object Failed : CFNativeAd()

    data class Loaded(val ad: NativeAd) : CFNativeAd()

    enum class Type {
        MEDIUM,
        SMALL
    }

    /**
     * Quantos anúncios pedir, e de qual bloco.
     */
    data class Config(val adUnitId: String, val count: Int)
}
