package com.syleza.careagapeseniorhomes.ui.chat

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.data.model.ChatConversation
import com.syleza.careagapeseniorhomes.data.model.ChatMessage
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.components.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MultipartBody

// PLACEHOLDER: completed by the chat and calls issue (J43-J45).

class ChatContactsViewModel : BaseViewModel() {
    val conversations = MutableStateFlow<UiState<List<ChatConversation>>>(UiState.Ready(emptyList()))
    fun refresh() {}
}

class ChatThreadViewModel(val conversationId: Int, val otherUserId: Int) : BaseViewModel() {
    val messages = MutableStateFlow<UiState<List<ChatMessage>>>(UiState.Ready(emptyList()))
    val myUserId = MutableStateFlow(0)
    val sendError = MutableStateFlow<String?>(null)
    val sending = MutableStateFlow(false)
    fun refresh() {}
    fun observeHub() {}
    fun send(text: String, onSent: () -> Unit) {}
    fun sendAttachment(part: MultipartBody.Part) {}

    companion object {
        fun factory(conversationId: Int, otherUserId: Int) =
            viewModelFactory { initializer { ChatThreadViewModel(conversationId, otherUserId) } }
    }
}

class LiveKitCallViewModel(val otherUserId: Int, val callType: String) : BaseViewModel() {
    val status = MutableStateFlow("")
    val error = MutableStateFlow<String?>(null)
    fun start(context: Context) {}
    fun hangUp() {}

    companion object {
        fun factory(otherUserId: Int, callType: String) =
            viewModelFactory { initializer { LiveKitCallViewModel(otherUserId, callType) } }
    }
}

@Composable
fun ChatConversationItem(conversation: ChatConversation, navController: NavHostController) {
    Text(conversation.title)
}

@Composable
fun ChatMessageItem(msg: ChatMessage, myUserId: Int, nav: NavHostController, context: Context) {
    Text(msg.messageText ?: "")
}

@Composable internal fun voiceCallIcon() = Text("Voice")
@Composable internal fun videoCallIcon() = Text("Video")
@Composable internal fun emojiIcon() = Text(":)")
@Composable internal fun photoIcon() = Text("Photo")
@Composable internal fun fileIcon() = Text("File")
@Composable internal fun sendIcon() = Text("Send")
@Composable internal fun messagePlaceholder() = Text("Message")
