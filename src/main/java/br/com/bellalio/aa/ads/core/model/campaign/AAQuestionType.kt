/*
 * Lists the question kinds an answer's questionType can take.
 */
package br.com.bellalio.aa.ads.core.model.campaign

enum class AAQuestionType {
  TEXT,
  DATE,
  RADIO,
  CHECK
}
