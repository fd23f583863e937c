/*
 * Extension that can be called on a null response, in which case the DTO carries null packages.
 */
package br.com.bellalio.clarofree.core.model.home

fun CFHomeResponse?.toDtoPackages(): CFDtoPackages {
    return CFDtoPackages(this?.packages)
}
