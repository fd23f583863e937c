/*
 * Items of the home package list: a package, a native ad slot that starts as Loading, or a banner.
 */
package br.com.bellalio.clarofree.core.model.home

import br.com.bellalio.clarofree.core.model.ads.CFNativeAd

sealed interface CFPackageDTO {
    data class Package(val `package` : CFPackage) : CFPackageDTO
    data class NativeAd(var nativeAd: CFNativeAd = CFNativeAd.Loading) : CFPackageDTO
    object Banner : CFPackageDTO
}
