/*
 * Renders chat rows: a conversation card that opens its thread, and a message row whose look
 * depends on the message's type and content, plus small icon and label composables.
 * ChatMessageItem aligns each message by comparing its sender with the given user id. It picks one
 * presentation per message: a call chip, a file or photo chip, enlarged emoji text, or a coloured
 * bubble. Taps are handed to ChatThreadNavAction, LiveKitCallNavAction and OpenChatFileAction,
 * which receive the conversation, call, message and context they act on.
 */
package com.syleza.careagapeseniorhomes.ui.chat

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.data.model.ChatConversation
import com.syleza.careagapeseniorhomes.data.model.ChatMessage
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.theme.BrandPrimary

/** ChatMessage.messageType of a call line (the stand-in writes its call lines with it too). */
internal const val CallMessageType = 3

/** One conversation row: the other participant, the last message and the unread badge. */
@Composable
fun ChatConversationItem(conversation: ChatConversation, navController: NavHostController) {
    // With 0 unread the badge is null and not drawn; with 3 unread it reads "3".
    CardListItem(
        title = conversation.title,
        subtitle = conversation.lastMessage,
        leadingIcon = Icons.Default.Person,
        badge = if (conversation.unreadCount > 0) conversation.unreadCount.toString() else null,
        onClick = ChatThreadNavAction(navController, conversation),
    )
}

/** One message: mine on the right, theirs on the left; a call line, a file or photo chip, emoji or text. */
@Composable
fun ChatMessageItem(msg: ChatMessage, myUserId: Int, nav: NavHostController, context: Context) {
    // This one comparison decides the alignment, whether the sender's name is shown, and the
    // bubble and text colours.
    val mine = msg.senderUserId == myUserId
    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (mine) Alignment.End else Alignment.Start) {
        if (!mine) Text(msg.senderName, style = MaterialTheme.typography.labelSmall)
        // Branch order decides the presentation. A call-type message shows as a call even if it
        // has a file, a file shows as a chip even if it has text, and the emoji check runs only on
        // what is left.
        when {
            // The label joins the call's title and detail with " · " after dropping blank parts,
            // so a call with only a title shows no separator. Kind "video" gets the video icon;
            // any other kind gets the voice icon.
            msg.messageType == CallMessageType -> describeCall(msg, myUserId).let { call ->
                AssistChip(
                    onClick = LiveKitCallNavAction(call, nav),
                    label = { Text(listOf(call.title, call.detail).filter { it.isNotBlank() }.joinToString(" · ")) },
                    leadingIcon = { if (call.kind == "video") videoCallIcon() else voiceCallIcon() },
                )
            }
            // trim removes the space left before the size text when fileName is null; isChatPhoto
            // on the content type picks the photo or file icon.
            !msg.fileUrl.isNullOrBlank() -> AssistChip(
                onClick = OpenChatFileAction(msg, context),
                label = { Text("${msg.fileName ?: ""} ${formatBytes(msg.fileSize)}".trim()) },
                leadingIcon = { if (isChatPhoto(msg.fileContentType)) photoIcon() else fileIcon() },
            )
            // Emoji-only text is drawn at 40sp with no bubble behind it.
            emojiOnly(msg.messageText) -> Text(msg.messageText ?: "", fontSize = 40.sp)
            else -> Surface(
                color = if (mine) BrandPrimary else MaterialTheme.colorScheme.surfaceVariant,
                shape = RoundedCornerShape(16.dp),
                modifier = Modifier.widthIn(max = 300.dp),
            ) {
                // Null text renders as an empty bubble. White text is paired with BrandPrimary for
                // your own messages, and onSurfaceVariant with surfaceVariant for others.
                Text(
                    msg.messageText ?: "",
                    color = if (mine) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                )
            }
        }
    }
}

/**
 * These icon composables carry content descriptions for accessibility services. Only the send icon
 * is tinted white; the others use the default tint.
 */
@Composable internal fun voiceCallIcon() = Icon(Icons.Default.Call, contentDescription = "Voice call")
@Composable internal fun videoCallIcon() = Icon(Icons.Default.PlayArrow, contentDescription = "Video call")
@Composable internal fun emojiIcon() = Icon(Icons.Default.Face, contentDescription = "Emoji")
@Composable internal fun photoIcon() = Icon(Icons.Default.AccountBox, contentDescription = "Photo")
@Composable internal fun fileIcon() = Icon(Icons.Default.Add, contentDescription = "File")
@Composable internal fun sendIcon() = Icon(Icons.Default.Send, contentDescription = "Send", tint = Color.White)
@Composable internal fun messagePlaceholder() = Text("Message")
