/*
 * Holds one answer option mapped from JSON by its Gson names, and compares and hashes by all three
 * fields, so options with the same content are equal.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class AAOptionsItem(
  @SerializedName ("description")
  val description: String,
  @SerializedName ("uuid")
  val uuid: String,
  @SerializedName ("isAnswer")
  val isAnswer: Boolean
) : Serializable {
  override fun hashCode() = ((description.hashCode() * 31) + uuid.hashCode()) * 31 + isAnswer.hashCode()
  override fun equals(other: Any?) = this === other || other is AAOptionsItem
      && other.description == description
      && other.uuid == uuid
      && other.isAnswer == isAnswer

  /**
   * Result options cut this text after its first parenthesis and drop its last character, so it
   * must keep the Name(...) shape.
   */
  override fun toString(): String {
    return "AAOptionsItem(description=$description, uuid=$uuid, isAnswer=$isAnswer)"
  }
}
