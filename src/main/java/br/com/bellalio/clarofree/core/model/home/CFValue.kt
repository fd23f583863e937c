/*
 * Carries one value entry in which every field except unit is nullable and defaults to null, so
 * unit must always be supplied.
 */
package br.com.bellalio.clarofree.core.model.home

import java.io.Serializable

data class CFValue(
        var id: String? = null,
        var offerCode: String? = null,
        var profile: CFProfile? = null,
        var description: String? = null,
        var amount: Long? = null,
        var value: Float? = null,
        var unit : String) : Serializable
