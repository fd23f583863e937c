/*
 * An Exception subclass that only carries a message, for package purchases.
 */
package br.com.bellalio.clarofree.core.exception

class CFPackagePurchaseException(message: String) : Exception(message)
