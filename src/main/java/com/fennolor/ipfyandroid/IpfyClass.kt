package com.fennolor.ipfyandroid

/**
 * Which public address to look up; IPv4 is stored in IpInfo.ip.
 */
enum class IpfyClass {
    IPv4
}
