/*
 * Defines the question type that uses plain AAOptionsItem options, forwarding every constructor
 * argument in order to AABBaseQuestion and adding only a labelled toString.
 */
package br.com.bellalio.aa.ads.core.model.campaign

class AAQuestion(
  options: List<AAOptionsItem>?,
  isRequired: Boolean,
  title: String,
  type: String,
  uuid: String,
  isEnabled: Boolean,
  description: String?,
  hint: String?,
  isHidden: Boolean,
  placeholder: String?,
  label: String?,
  mask: String?,
  isUnique: Boolean,
  isSingle: Boolean,
  minValue: Int?,
  maxValue: Int?,
  defaultValue: String?,
  benefitOffers: List<AABenefitOffer>?
) : AABBaseQuestion<AAOptionsItem>(
  options, isRequired, title, type, uuid, isEnabled, description, hint, isHidden, placeholder,
  label, mask, isUnique, isSingle, minValue, maxValue, defaultValue, benefitOffers
) {
  /**
   * Wraps the parent's text in AAQuestion(...) so it reads differently from the result question's
   * text.
   */
  override fun toString() = "AAQuestion(${super.toString()})"
}
