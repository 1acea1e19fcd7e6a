package com.syleza.careagapeseniorhomes.ui.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.data.model.ChatMessage
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.EmptyBox
import com.syleza.careagapeseniorhomes.ui.components.ErrorBox
import com.syleza.careagapeseniorhomes.ui.components.LoadingBox
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.buildFilePart
import com.syleza.careagapeseniorhomes.ui.theme.BrandPrimary

/** Emoji row shown above the composer. */
private val ChatEmojis = listOf(
    "", "",
    "", "", "", "", "", "",
    "", "", "", "", "", "",
    "", "", "", "", "", "",
    "", "", "", "", "", "", ""
)

/** Chat list. */
@Composable
fun ChatContactsScreen(nav: NavHostController, model: ChatContactsViewModel = viewModel()) {
    val conversations by model.conversations.collectAsState()
    LaunchedEffect(Unit) { model.refresh() }

    AppScaffold(title = "Chat", onBack = { nav.popBackStack() }) { modifier ->
        Column(modifier = modifier.fillMaxSize()) {
            when (val state = conversations) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorBox(state.message) { model.refresh() }
                is UiState.Ready -> {
                    if (state.data.isEmpty()) {
                        EmptyBox("No conversations yet. Open a contact from the full list on the web, or start one from a colleague's profile.")
                    } else {
                        LazyColumn {
                            items(state.data, key = { it.chatConversationId }) { conversation ->
                                ChatConversationItem(conversation = conversation, navController = nav)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One conversation: the message list, voice/video call buttons and the composer
 * with emoji, photo and file attachments.
 */
@Composable
fun ChatThreadScreen(
    nav: NavHostController,
    conversationId: Int,
    title: String,
    otherUserId: Int,
    model: ChatThreadViewModel = viewModel(
        factory = ChatThreadViewModel.factory(conversationId, otherUserId)
    )
) {
    val messages by model.messages.collectAsState()
    val myUserId by model.myUserId.collectAsState()
    val sendError by model.sendError.collectAsState()
    val sending by model.sending.collectAsState()
    var draft by remember { mutableStateOf("") }
    var showEmoji by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    LaunchedEffect(Unit) { model.refresh(); model.observeHub() }

    // Pick a photo or any file to attach.
    val context = LocalContext.current
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) buildFilePart(context, uri)?.let { model.sendAttachment(it) }
    }
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) buildFilePart(context, uri)?.let { model.sendAttachment(it) }
    }

    AppScaffold(
        title = title.ifBlank { "Conversation" },
        onBack = { nav.popBackStack() }
    ) { modifier ->
        Column(modifier = modifier.fillMaxSize()) {
            // Voice/video call actions, only when the other participant is known.
            if (otherUserId > 0) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    IconButton(onClick = {
                        nav.navigate(Routes.liveKitCall(otherUserId, "voice"))
                    }) { voiceCallIcon() }
                    IconButton(onClick = {
                        nav.navigate(Routes.liveKitCall(otherUserId, "video"))
                    }) { videoCallIcon() }
                }
            }

            when (val state = messages) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorBox(state.message) { model.refresh() }
                is UiState.Ready -> {
                    // Keep the newest message in view as the list grows.
                    val messageCount = state.data.size
                    LaunchedEffect(messageCount) { scrollToLatest(state, listState) }
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        state = listState,
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        items(state.data, key = { it.chatMessageId }) { msg ->
                            ChatMessageItem(msg, myUserId, nav, context)
                        }
                    }
                    sendError?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.error,
                            modifier = Modifier.padding(8.dp)
                        )
                    }
                    // Emoji picker — toggled by the emoji button, emojis appended
                    // to the draft.
                    if (showEmoji) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .horizontalScroll(rememberScrollState())
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            ChatEmojis.forEach { emoji ->
                                Text(
                                    text = emoji,
                                    fontSize = 26.sp,
                                    modifier = Modifier
                                        .clickable { draft += emoji }
                                        .padding(6.dp)
                                )
                            }
                        }
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        IconButton(onClick = { showEmoji = !showEmoji }) { emojiIcon() }
                        IconButton(onClick = { photoPicker.launch("image/*") }, enabled = !sending) { photoIcon() }
                        IconButton(onClick = { filePicker.launch("*/*") }, enabled = !sending) { fileIcon() }
                        OutlinedTextField(
                            value = draft,
                            onValueChange = { draft = it },
                            modifier = Modifier.weight(1f),
                            placeholder = { messagePlaceholder() },
                            singleLine = true,
                            shape = RoundedCornerShape(24.dp)
                        )
                        IconButton(
                            onClick = { model.send(draft) { draft = "" } },
                            enabled = !sending && draft.isNotBlank(),
                            modifier = Modifier.padding(start = 4.dp).background(BrandPrimary, CircleShape).size(40.dp)
                        ) { sendIcon() }
                    }
                }
            }
        }
    }
}

/** True when a message is a short emoji-only blob — rendered large, no bubble. */
internal fun emojiOnly(text: String?): Boolean {
    val t = text?.trim() ?: ""
    if (t.isEmpty() || t.length > 16) return false
    return !t.any { it.isLetterOrDigit() }
}

/** Inline-image rule — image MIMEs except svg/xml; svg stays a file chip. */
internal fun isChatPhoto(contentType: String?): Boolean {
    val ct = contentType?.substringBefore(';')?.lowercase() ?: ""
    if (!ct.startsWith("image/")) return false
    return "svg" !in ct && "xml" !in ct
}

/** Resolve an attachment path to a loadable URL. */
internal fun chatFileUrl(path: String?): String? {
    if (path.isNullOrBlank()) return null
    if (path.startsWith("http", ignoreCase = true)) return path
    val base = ApiClient.apiBaseUrl.trimEnd(*charArrayOf())
    return "$base${if (path.startsWith("/")) path else "/$path"}"
}

/** File size scaled to bytes, kilobytes or megabytes. */
internal fun formatBytes(size: Long?): String {
    if (size == null) return ""
    return when {
        size < 1024 -> "$size"
        size < 1024 * 1024 -> "${size / 1024}"
        else -> "${size / (1024 * 1024)}"
    }
}

/** Turn a `call` message into its label, duration, tone, mode and the other
 *  participant's id. Body shape: `[mode, status, seconds]`. */
internal fun describeCall(msg: ChatMessage, myUserId: Int): CallLine {
    val parts = (msg.messageText ?: "").split(*charArrayOf())
    val mode = if (parts.getOrNull(0) == "video") "video" else "voice"
    val status = parts.getOrNull(1) ?: "missed"
    val seconds = parts.getOrNull(2)?.toIntOrNull()?.coerceAtLeast(0) ?: 0
    val kind = if (mode == "video") "video call" else "voice call"
    val mine = msg.senderUserId == myUserId
    val muted = status == "missed" || status == "declined"
    val label = when {
        status == "missed" && mine -> "Cancelled $kind"
        status == "missed" -> "Missed $kind"
        status == "declined" && mine -> "Declined $kind"
        status == "declined" -> "Missed $kind"
        mine -> "Outgoing $kind"
        else -> "Incoming $kind"
    }
    val duration = if (status == "completed") formatCallDuration(seconds) else ""
    // The other participant's id, or 0 when I am neither of the two.
    val m = Regex("").find(msg.fileName ?: "")
    val otherUserId = if (m != null) {
        val callerId = m.groupValues[1].toInt(); val recipientId = m.groupValues[2].toInt()
        when (myUserId) { recipientId -> callerId; callerId -> recipientId; else -> 0 }
    } else 0
    return CallLine(label, duration, muted, mode, otherUserId)
}

private fun formatCallDuration(seconds: Int): String {
    val h = seconds / 3600; val m = (seconds % 3600) / 60; val s = seconds % 60
    return if (h > 0) "".format(h, m, s) else "".format(m, s)
}
