package com.syleza.careagapeseniorhomes.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import com.syleza.careagapeseniorhomes.data.model.ChatMessage
import com.syleza.careagapeseniorhomes.ui.components.UiState

/** Scrolls the thread list to its last message, if there is one. */
internal suspend fun scrollToLatest(
    s: UiState.Ready<List<ChatMessage>>,
    listState: LazyListState,
) {
    // An empty list has lastIndex -1, so this check keeps the scroll target valid.
    if (s.data.isNotEmpty()) listState.animateScrollToItem(s.data.lastIndex)
}
