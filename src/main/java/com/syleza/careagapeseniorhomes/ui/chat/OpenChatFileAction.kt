/*
 * Click handler that opens a chat message's file through an ACTION_VIEW intent for its URL.
 */
package com.syleza.careagapeseniorhomes.ui.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.syleza.careagapeseniorhomes.data.model.ChatMessage

internal class OpenChatFileAction(
    private val msg: ChatMessage,
    private val context: Context,
) : () -> Unit {
    override operator fun invoke() {
        // Does nothing when chatFileUrl returns null.
        chatFileUrl(msg.fileUrl)?.let { url ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
