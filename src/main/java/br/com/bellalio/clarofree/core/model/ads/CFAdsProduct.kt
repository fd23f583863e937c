package br.com.bellalio.clarofree.core.model.ads

/**
 * Represents a product item sold in an advertisement.
 *
 * @param T the type of the product source.
 * @property source the source of the product data.
 * @property id the unique identifier for the product.
 * @property title the title or name of the product.
 * @property description the description of the product.
 * @property image the URL of the product image.
 * @property brand the brand of the product.
 * @property link the URL linking to more information about the product.
 * @property price the price of the product.
 * @property salesPrice the sales price of the product.
 * @property discountPrice the discount price of the product.
 * @property installmentMonths the number of months for the installment plan.
 * @property installmentPrice the price per month for the installment plan.
 * @property buttonText the text to be displayed on the call-to-action button.
 */
data class CFAdsProduct<T>(
    val source: T,
    val id: String,
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val brand: String? = null,
    val link: String? = null,
    val price: String? = null,
    val salesPrice: String? = null,
    val discountPrice: String? = null,
    val installmentMonths: Int = 1,
    val installmentPrice: String? = null,
    val buttonText: String? = null,
)
