/*
 * Pairs a profile action kind with its title; both fields are Java-serializable.
 */
package br.com.bellalio.clarofree.core.model.home

import java.io.Serializable

data class CFProfileActionDTO(val type: CFProfileActionType, val title: String) : Serializable
