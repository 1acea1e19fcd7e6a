/*
 * Opens a resident's PDF document, then uploads a file through the system file picker. The test
 * answers the recorded picker intent with the Uri of a temporary text file, then checks that the
 * file name is shown and stored for resident 1.
 */
package com.syleza.careagapeseniorhomes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import standin.int
import standin.str
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class J22ResidentDocsTest : ResidentsTestBase() {
    @Test
    fun documentsListOpensAPdfAndUploadsAFile() {
        openHub()
        openRow("Documents")
        clickText("Admission agreement.pdf")
        assertTrue(viewedPdfText().contains("Admission agreement signed"))
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Admission agreement.pdf")
        tapAdd()
        // Waiting for idle lets the tap start the picker intent before the shadow is asked for it.
        compose.waitForIdle()
        // A fresh temp file name is unique, so the later checks match only this upload.
        val file = File.createTempFile("care-plan", ".txt").apply { writeText("Walk after lunch") }
        val activity = shadowOf(compose.activity)
        val pick = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Answering with a file Uri makes the app read the file, as it would read content the user
        // picked.
        activity.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitForText(file.name)
        // The record must have both the file name and the resident's id.
        assertTrue(server.store.all("ResidentDocument").any { it.str("FileName") == file.name && it.int("ResidentId") == 1 })
    }
}
