/*
 * Serializable custom offer combining voice, data and SMS slider settings with a terms text.
 */
package br.com.bellalio.clarofree.core.model.home

import java.io.Serializable

data class CFCustomPackage(
        var voice: CFCustomPackageValues,
        var data: CFCustomPackageValues,
        var sms: CFCustomPackageValues,
        var terms: String
) : Serializable
