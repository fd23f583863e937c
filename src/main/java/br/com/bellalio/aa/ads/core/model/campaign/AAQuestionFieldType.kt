/*
 * Lists the input field kinds an answer's questionFieldType can name.
 */
package br.com.bellalio.aa.ads.core.model.campaign

enum class AAQuestionFieldType {
  TEXT,
  CPF,
  EMAIL,
  PHONE,
  DATE,
  CEP
}
