package com.fennolor.ipfyandroid

/**
 * Body of the lookup: {"ip": "..."}.
 */
class IpResponse(
    val ip: String? = null
)
