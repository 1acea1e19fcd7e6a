/*
 * Holds only the ID returned when a conversation is fetched or created.
 */
package com.syleza.careagapeseniorhomes.data.model

data class ChatConversationCreated(val ChatConversationId: Int = 0)
