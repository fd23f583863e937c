package br.com.bellalio.clarofree.core.model.home

import java.io.Serializable

/**Contem as informações dos creditos que vao ser utilizados na tela do home*/
data class CFCredit(
    var type: CFCreditType,
    var used: Float,
    var usable: Float,
    var total: Float,
    var unit: String,
    var errorMessage:String? = null,
    var available: Boolean) : Serializable
