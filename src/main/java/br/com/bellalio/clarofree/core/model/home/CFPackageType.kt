/*
 * The kinds of package a CFPackage can hold in its type field.
 */
package br.com.bellalio.clarofree.core.model.home

enum class CFPackageType {
    CARRIER,
    CARRIER_COMBO,
    PRODUCT,
    PRODUCT_COMBO,
    PRODUCT_CARRIER_COMBO,
    CUSTOM
}
