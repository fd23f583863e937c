/*
 * Serializable withdraw request that names only a package id.
 */
package br.com.bellalio.clarofree.core.model.withdraw

import java.io.Serializable

data class CFWithdrawRequest(
    var packageId: Int
) : Serializable
