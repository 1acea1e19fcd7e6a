/*
 * Holds SFU connection settings; each field defaults to false or null.
 */
package com.syleza.careagapeseniorhomes.data.model

data class LiveKitSfu(
    val Configured: Boolean = false,
    val Url: String? = null,
    val RoomName: String? = null,
    val Token: String? = null,
)
