/*
 * Click handler that navigates to the chat thread route. The route is built from one
 * conversation's id, title and other user id, and that conversation is fixed when the action is
 * constructed.
 */
package com.syleza.careagapeseniorhomes.ui.chat

import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.data.model.ChatConversation
import com.syleza.careagapeseniorhomes.ui.Routes

internal class ChatThreadNavAction(
    private val nav: NavHostController,
    private val conversation: ChatConversation,
) : () -> Unit {
    override operator fun invoke() {
        nav.navigate(
            Routes.chatThread(
                conversation.chatConversationId,
                conversation.title,
                conversation.otherUserId,
            ),
        )
    }
}
