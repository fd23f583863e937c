/*
 * Lists the four profile action kinds that CFProfileActionDTO can carry.
 */
package br.com.bellalio.clarofree.core.model.home

import java.io.Serializable

enum class CFProfileActionType : Serializable {
    HISTORY,
    FAQ,
    TERMS,
    LOGOUT
}
