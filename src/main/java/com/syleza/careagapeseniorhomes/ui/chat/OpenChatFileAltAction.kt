/*
 * Click handler that starts an ACTION_VIEW activity for the URL of a message's file.
 */
package com.syleza.careagapeseniorhomes.ui.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.syleza.careagapeseniorhomes.data.model.ChatMessage

private class OpenChatFileAltAction(
    private val msg: ChatMessage,
    private val context: Context,
) : () -> Unit {
    override operator fun invoke() {
        // No activity starts when chatFileUrl returns null.
        chatFileUrl(msg.fileUrl)?.let { url ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
