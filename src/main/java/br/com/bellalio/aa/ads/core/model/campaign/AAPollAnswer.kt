/*
 * Carries one user's answer to one poll question, tied to its campaign, media, zone and request.
 * When the question has options, it also records the chosen option and whether that option counts
 * as an answer.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

/**
 * Gson maps each property by its annotated key, and questionOptionIsAnswer uses the plural key
 * questionOptionsIsAnswer. Only answer and questionOptionSelected can change after the object is
 * built.
 */
data class AAPollAnswer(

  @SerializedName ("campaignUuid")
  val campaignUuid: String,

  @SerializedName ("userId")
  val userId: String,

  @SerializedName ("mediaUuid")
  val mediaUuid: String,

  @SerializedName ("zoneUuid")
  val zoneUuid: String,

  @SerializedName ("requestId")
  val requestId: String,

  @SerializedName ("questionName")
  val questionName: String? = null,

  @SerializedName ("questionUuid")
  val questionUuid: String,

  @SerializedName ("answer")
  var answer: String? = null,

  @SerializedName ("questionType")
  val questionType: AAQuestionType? = null,

  @SerializedName ("questionFieldType")
  val questionFieldType: AAQuestionFieldType? = null,

  @SerializedName ("questionOptionSelected")
  var questionOptionSelected: Boolean = false,

  @SerializedName ("questionOptionUuid")
  val questionOptionUuid: String? = null,

  @SerializedName ("questionOptionsIsAnswer")
  val questionOptionIsAnswer: Boolean = false,

  @SerializedName ("questionOptionName")
  val questionOptionName: String? = null

)
