/*
 * Two view models back the chat screens: one holds the signed-in user's conversation list, the
 * other holds one conversation's messages. The thread model fills its list through refresh. After
 * that, observeHub merges live hub messages and post merges the server's copy of each sent
 * message, both through add. add drops duplicates by message id, so a message that arrives by both
 * paths shows once, and it drops anything that arrives before the list is Ready. Send progress and
 * send errors live in their own flows, so a failed send never replaces the loaded list.
 */
package com.syleza.careagapeseniorhomes.ui.chat

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.core.ChatHubClient
import com.syleza.careagapeseniorhomes.data.model.ChatConversation
import com.syleza.careagapeseniorhomes.data.model.ChatMessage
import com.syleza.careagapeseniorhomes.data.model.ChatSendRequest
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.components.UiState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/** The signed-in user's conversations. */
class ChatContactsViewModel : BaseViewModel() {
    val conversations = MutableStateFlow<UiState<List<ChatConversation>>>(UiState.Loading)

    /**
     * The fetch is keyed by the session's user id and goes into the conversations flow through
     * BaseViewModel's load.
     */
    fun refresh() = load(conversations) { ApiClient.p2.getChatConversations(session().userId) }
}

/** One conversation's messages: loaded, sent, received live from the hub, and marked read. */
class ChatThreadViewModel(val conversationId: Int, val otherUserId: Int) : BaseViewModel() {
    val messages = MutableStateFlow<UiState<List<ChatMessage>>>(UiState.Loading)
    val myUserId = MutableStateFlow(0)
    val sendError = MutableStateFlow<String?>(null)
    val sending = MutableStateFlow(false)
    private var hubJob: Job? = null

    fun refresh() = load(messages) {
        val me = session().userId
        // Set from the session inside the load block, so it stays 0 until the first refresh runs.
        myUserId.value = me
        // Read receipts go to the hub only when the fetch returned at least one message; the
        // fetched list itself is the block's result.
        ApiClient.p2.getChatMessages(conversationId, me).also { if (it.isNotEmpty()) ChatHubClient.markAsRead(conversationId) }
    }

    /** Collects the hub's messages for this conversation; once per view model. */
    fun observeHub() {
        // The job is never reset to null, so later calls return here and the hub is not collected
        // a second time for as long as the view model lives.
        if (hubJob != null) return
        hubJob = viewModelScope.launch {
            // Messages for other conversations are ignored, and a receipt is sent only when add
            // appended the message, so a hub copy of a message already in the list sends none.
            ChatHubClient.messages.collect { if (it.chatConversationId == conversationId && add(it)) ChatHubClient.markAsRead(conversationId) }
        }
    }

    fun send(text: String, onSent: () -> Unit) {
        // Blank text returns before any request; other text is trimmed, so "  hi " is sent as
        // "hi".
        if (text.isBlank()) return
        post(onSent) { ChatSendRequest(UserId = it, ConversationId = conversationId, Message = text.trim()) }
    }

    /** Uploads the file, then sends a message carrying its file fields. */
    fun sendAttachment(part: MultipartBody.Part) = post({}) {
        val file = ApiClient.p2.uploadChatFile(part)
        ChatSendRequest(
            UserId = it, ConversationId = conversationId, Message = "", FileName = file.FileName,
            FileUrl = file.FileUrl, FileSize = file.FileSize, FileContentType = file.ContentType,
        )
    }

    /**
     * Shared by text and attachment sends, the request builder runs inside this coroutine with the
     * session's user id. An attachment upload therefore fails into sendError just like a send, and
     * onSent runs only after the server returned the message and it was merged.
     */
    private fun post(onSent: () -> Unit, request: suspend (Int) -> ChatSendRequest) {
        viewModelScope.launch {
            sending.value = true
            sendError.value = null
            try {
                add(ApiClient.p2.sendChatMessage(request(session().userId)))
                onSent()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                sendError.value = friendlyMessage(e)
            } finally {
                // In finally, so the flag drops after success, error and cancellation alike.
                sending.value = false
            }
        }
    }

    /** Appends [msg] unless the list already holds its id; true when added. */
    private fun add(msg: ChatMessage): Boolean {
        // Before the first successful load there is no list to append to, so the message is
        // dropped and false is returned.
        val current = (messages.value as? UiState.Ready)?.data ?: return false
        if (current.any { it.chatMessageId == msg.chatMessageId }) return false
        // A new list is assigned instead of being changed in place, so the StateFlow sees a new
        // value and emits it.
        messages.value = UiState.Ready(current + msg)
        return true
    }

    companion object {
        fun factory(conversationId: Int, otherUserId: Int) =
            viewModelFactory { initializer { ChatThreadViewModel(conversationId, otherUserId) } }
    }
}
