package com.syleza.careagapeseniorhomes.ui.chat

/**
 * Private to this file, so other files in the package cannot reference it.
 */
private data class CallLine(
    val title: String,
    val detail: String,
    val missed: Boolean,
    val kind: String,
    val otherUserId: Int,
)
