/*
 * Serializable home payload grouping the wallet balance, credits, custom offer, packages and
 * products, with products reusing CFPackage.
 */
package br.com.bellalio.clarofree.core.model.home

import java.io.Serializable

data class CFHomeResponse(
        var wallet: CFBalance,
        var credits: List<CFCredit>,
        var customOffer: CFCustomPackage,
        var packages: List<CFPackage>,
        var products: List<CFPackage>
        ): Serializable
