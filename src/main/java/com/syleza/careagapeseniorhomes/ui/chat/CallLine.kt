package com.syleza.careagapeseniorhomes.ui.chat

/**
 * Internal, so describeCall can return it and LiveKitCallNavAction can take it.
 */
internal data class CallLine(
    val title: String,
    val detail: String,
    val missed: Boolean,
    val kind: String,
    val otherUserId: Int,
)
