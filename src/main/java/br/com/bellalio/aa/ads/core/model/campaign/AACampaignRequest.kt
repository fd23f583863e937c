package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Representation for sending campaign request to the server
 *
 * @property contextInfo metadata for the server
 * @property userId identifier of the user
 *
 */
open class AACampaignRequest(
	@SerializedName(value = "userId")
	val userId: String,

	@SerializedName(value = "context")
	val contextInfo: Map<String, String>? = null
) : Serializable
