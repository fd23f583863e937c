/*
 * Internal exception type that only passes a message to its Exception base.
 */
package br.com.bellalio.aa.ads.poll.util.exception

internal class AAPollAnswersSendException(message: String) : Exception(message)
