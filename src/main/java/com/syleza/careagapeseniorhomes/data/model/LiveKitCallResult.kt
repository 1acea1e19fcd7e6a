/*
 * Plain data holder for a call's outcome, with optional SFU connection details.
 */
package com.syleza.careagapeseniorhomes.data.model

data class LiveKitCallResult(
    val success: Boolean = false,
    val roomName: String? = null,
    val callType: String? = null,
    val message: String? = null,
    val sfu: LiveKitSfu? = null,
)
