/*
 * Result of a chat file upload: name, URL, size and optional content type.
 */
package com.syleza.careagapeseniorhomes.data.model

data class ChatFileUpload(
    val FileName: String = "",
    val FileUrl: String = "",
    val FileSize: Long = 0,
    val ContentType: String? = null,
)
