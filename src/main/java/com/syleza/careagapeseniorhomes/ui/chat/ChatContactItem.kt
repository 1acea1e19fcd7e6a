/*
 * Renders one conversation row in a lazy list. The entry at the given index is cast to a
 * ChatConversation and shown as a card, and tapping the card navigates to that conversation's
 * thread route.
 */
package com.syleza.careagapeseniorhomes.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.data.model.ChatConversation
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.CardListItem

/**
 * Every entry in items must be a ChatConversation, or the cast in invoke throws.
 */
private class ChatContactItem(private val items: List<Any?>, private val nav: NavHostController) {
    /**
     * The badge shows the unread count as text, so 3 gives "3". A count of zero or less passes
     * null.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        (items[index] as ChatConversation).let { c ->
            CardListItem(
                title = c.title,
                subtitle = c.lastMessage,
                leadingIcon = Icons.Default.Person,
                badge = if (c.unreadCount > 0) c.unreadCount.toString() else null,
                onClick = { nav.navigate(Routes.chatThread(c.chatConversationId, c.title, c.otherUserId)) },
            )
        }
    }
}
