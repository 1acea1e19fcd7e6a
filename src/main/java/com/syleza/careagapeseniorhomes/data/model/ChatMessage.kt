/*
 * Holds one chat message, which carries either text or a file described by name, URL, size and
 * content type; every property has a default.
 */
package com.syleza.careagapeseniorhomes.data.model

data class ChatMessage(
    val chatMessageId: Int = 0,
    val chatConversationId: Int = 0,
    val senderUserId: Int = 0,
    val senderName: String = "",
    val messageText: String? = null,
    val messageType: Int = 0,
    val fileName: String? = null,
    val fileUrl: String? = null,
    val fileSize: Long? = null,
    val fileContentType: String? = null,
    val sentDate: String? = null
)
