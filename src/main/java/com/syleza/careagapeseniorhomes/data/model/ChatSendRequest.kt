/*
 * Carries a user's message to one conversation, where MessageType defaults to 0 and every file
 * field defaults to null.
 */
package com.syleza.careagapeseniorhomes.data.model

data class ChatSendRequest(
    val UserId: Int,
    val ConversationId: Int,
    val Message: String,
    val MessageType: Int = 0,
    val FileName: String? = null,
    val FileUrl: String? = null,
    val FileSize: Long? = null,
    val FileContentType: String? = null
)
