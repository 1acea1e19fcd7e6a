package com.syleza.careagapeseniorhomes.data.model

/**
 * Every field has a default, so a message can be built empty; the file fields stay null when
 * absent.
 */
data class ChatMessage(
    val ChatMessageId: Int = 0,
    val ChatConversationId: Int = 0,
    val SenderUserId: Int = 0,
    val SenderName: String = "",
    val MessageText: String? = null,
    val MessageType: Int = 0,
    val FileName: String? = null,
    val FileUrl: String? = null,
    val FileSize: Long? = null,
    val FileContentType: String? = null,
    val SentDate: String? = null
)
