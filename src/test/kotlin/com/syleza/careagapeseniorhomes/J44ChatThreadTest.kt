/*
 * Runs the admin's chat thread with Carol end to end. A typed message is sent and the input
 * cleared. A reply Carol posts as user 2 arrives live and is marked read. A picked file is
 * uploaded, sent, and then fetched by its URL. postAs signs each request with a token issued for
 * the given user.
 */
package com.syleza.careagapeseniorhomes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.int
import standin.str

/** Posts [json] to the stand-in as seeded user [userId] would from another device. */
internal fun StandInServer.postAs(userId: Int, path: String, json: String): String =
    OkHttpClient().newCall(
        Request.Builder().url(url + path).header("Authorization", "Bearer ${issueToken(userId)}")
            .post(json.toRequestBody("application/json".toMediaType())).build(),
    ).execute().use { it.body!!.string() }

class J44ChatThreadTest : AppTestBase() {
    @Test
    fun sendTextReceiveLiveMarkReadAndAttachAFile() {
        signIn()
        openRow("Chat")
        clickText("Carol Caregiver")
        waitForText("His daughter visits at 3 pm.")

        compose.onNode(hasSetTextAction()).performTextInput("On my way")
        compose.onNodeWithContentDescription("Send").performClick()
        // The send is first confirmed on the server, stored with the admin, user 1, as sender.
        compose.waitUntil(10_000) { server.store.all("ChatMessage").any { it.str("MessageText") == "On my way" && it.int("SenderUserId") == 1 } }
        // The input must no longer hold the text, so the next waitForText matches the thread
        // bubble and not the field.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText("On my way")).fetchSemanticsNodes().isEmpty() }
        waitForText("On my way")

        // Carol answers from her device: the hub pushes it live, and the thread marks it read
        server.postAs(2, "api/Chat/SendMessage", """{"UserId":2,"ConversationId":1,"Message":"See you soon"}""")
        waitForText("See you soon")
        // The reply is the newest message, so the thread's read mark for user 1 must reach its id;
        // this is polled rather than checked once.
        val latest = server.store.all("ChatMessage").maxOf { it.int("ChatMessageId") }
        compose.waitUntil(10_000) { server.store.get("ChatConversation", 1)!!.getAsJsonObject("ReadMarks").get("1").asInt == latest }

        // a file from the picker is uploaded, then sent with its file fields
        val file = File.createTempFile("care-plan", ".txt").apply { writeText("Walk after lunch") }
        compose.onNodeWithContentDescription("File").performClick()
        val activity = shadowOf(compose.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitForText(file.name, substring = true)
        val sent = server.store.all("ChatMessage").last()
        assertEquals(file.name, sent.str("FileName"))
        // 16 is the byte length of the text written to the file.
        assertEquals(16, sent.int("FileSize"))
        // The message's FileUrl must end with a key of the server's stored files, so the upload
        // ran before the send.
        assertTrue(server.files.keys.any { sent.str("FileUrl").endsWith(it) })

        // the chip hands the file's URL to another app, which fetches it without the session's token
        clickText(file.name, substring = true)
        // Tapping the chip starts an activity whose data is the file URL, and it is fetched here
        // with no Authorization header.
        val opened = shadowOf(compose.activity).nextStartedActivity.data.toString()
        assertEquals("Walk after lunch", OkHttpClient().newCall(Request.Builder().url(opened).build()).execute().use { it.body!!.string() })
    }
}
