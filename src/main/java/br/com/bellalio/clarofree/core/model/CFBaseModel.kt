/*
 * Serializable base model carrying a title, an optional message and an optional code, printed
 * together by toString.
 */
package br.com.bellalio.clarofree.core.model

import java.io.Serializable

open class CFBaseModel(val title: String = "Atenção", open val message: String? = null, val code: String? = null) : Serializable {
    override fun toString(): String {
        return "CFBaseModel(title=$title, message=$message, code=$code)"
    }
}
