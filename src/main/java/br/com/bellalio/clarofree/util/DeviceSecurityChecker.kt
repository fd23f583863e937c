package br.com.bellalio.clarofree.util

import java.io.File

object DeviceSecurityChecker {

    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su")

    /**
     * A device counts as rooted when an su binary is installed in one of the usual places.
     */
    fun isRooted(): Boolean = suPaths.any { File(it).exists() }
}
