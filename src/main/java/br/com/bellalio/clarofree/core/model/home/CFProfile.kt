/*
 * Pairs a credit type with an id; CFPackage filters its offers by this type.
 */
package br.com.bellalio.clarofree.core.model.home

import java.io.Serializable

data class CFProfile (

    var profileType : CFCreditType,

    var id : Int

) : Serializable
