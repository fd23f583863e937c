/*
 * Mutable holder for a primary and a secondary IP string, both nullable.
 */
package com.fennolor.ipfyandroid

class IpInfo(
    var ip: String? = null,
    var secondaryIp: String? = null
)
