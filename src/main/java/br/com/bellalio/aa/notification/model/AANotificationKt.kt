/*
 * JvmName lets Java callers reach these constants as members of AANotificationKt.
 */
@file:JvmName("AANotificationKt")

package br.com.bellalio.aa.notification.model

// Available AANotification types
const val DEFAULT_TYPE = 0
const val BIG_TEXT_TYPE = 1
const val BIG_IMAGE_TYPE = 2
const val MESSAGING_TYPE = 3
