package br.com.bellalio.aa.ads.core.model.campaign

/**
 * Status after we try to get a campaign
 */
enum class AACampaignResponseStatus { SUCCESS, ERROR, EMPTY }
