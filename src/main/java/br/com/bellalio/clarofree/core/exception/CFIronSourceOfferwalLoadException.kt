/*
 * Defines an Exception subclass whose only data is the message passed to its constructor.
 */
package br.com.bellalio.clarofree.core.exception

class CFIronSourceOfferwalLoadException(message: String) : Exception(message)
