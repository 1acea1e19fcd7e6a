package com.syleza.careagapeseniorhomes.data.model

/**
 * LastMessageDate stays a raw string, and null means no date was sent.
 */
data class ChatConversation(
    val ChatConversationId: Int = 0,
    val Title: String = "",
    val ImagePath: String = "",
    val OtherUserId: Int = 0,
    val IsOnline: Boolean = false,
    val LastMessage: String = "",
    val LastMessageDate: String? = null,
    val UnreadCount: Int = 0,
)
