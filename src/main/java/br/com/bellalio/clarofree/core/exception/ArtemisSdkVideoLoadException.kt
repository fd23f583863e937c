/*
 * An Exception subclass that only carries a message, for video loads.
 */
package br.com.bellalio.clarofree.core.exception

class ArtemisSdkVideoLoadException(message: String) : Exception(message)
