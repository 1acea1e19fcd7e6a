package com.syleza.careagapeseniorhomes.data.model

/**
 * lastMessageDate stays a raw string, and null means no date was sent.
 */
data class ChatConversation(
    val chatConversationId: Int = 0,
    val title: String = "",
    val imagePath: String = "",
    val otherUserId: Int = 0,
    val isOnline: Boolean = false,
    val lastMessage: String = "",
    val lastMessageDate: String? = null,
    val unreadCount: Int = 0,
)
