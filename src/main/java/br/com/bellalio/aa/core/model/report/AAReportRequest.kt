/*
 * Carries a batch of report events, each a flat string-to-string map, as one Serializable request.
 */
package br.com.bellalio.aa.core.model.report

import java.io.Serializable

data class AAReportRequest(
        val events: List<Map<String, String>>
): Serializable
