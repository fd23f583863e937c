/*
 * Holds one Linx ad item as read by Gson. Only type, description, link and px are declared
 * non-null; every other field is optional and defaults to null.
 */
package br.com.bellalio.clarofree.core.model.linx

import com.google.gson.annotations.SerializedName

data class CFLinxResponseAdData(
    var id: String?=null,

    val buttonColor: String?=null,
    val buttonText: String?=null,
    @SerializedName("_type")
    val type: String,
    val buttonBackgroundColor: String?=null,
    val titleText: String?=null,
    val description: String,
    val image: String?=null,
    val titleColor: String?=null,
    val link: String,
    val px: String,
    val brand: String?=null,
    val salePrice: CFLinxResponseSalePrice?=null,
    val imageLink: String?=null,
    val title: String?=null,
    val discount: CFLinxResponseDiscount?=null,
    val installment: CFLinxResponseInstallment?=null,
    val price: CFLinxResponseSalePrice?=null,
    val publisher: String?=null
)
