/*
 * Declares an empty Kotlin singleton object with no state or members.
 */
package br.com.bellalio.clarofree.util

object SingletonHolder
