/*
 * Keeps a user id and an optional advertising id, which defaults to null.
 */
package br.com.bellalio.aa.core.model.report

import java.io.Serializable

data class AAUserDataCache(
    val userId: String,
    val advertisingId: String? = null
): Serializable
