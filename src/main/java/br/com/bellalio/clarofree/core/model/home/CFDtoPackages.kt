/*
 * Serializable wrapper around a package list that may be null.
 */
package br.com.bellalio.clarofree.core.model.home

import java.io.Serializable

data class CFDtoPackages(val packages: List<CFPackage>?):Serializable
