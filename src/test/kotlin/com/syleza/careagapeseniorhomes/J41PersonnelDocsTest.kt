/*
 * Checks that a person's document list shows only that person's files and opens one in the viewer.
 * It then uploads a new file through the system picker, which Robolectric answers with a temp
 * file.
 */
package com.syleza.careagapeseniorhomes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.int
import standin.str
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Test
import standin.jsonOf

class J41PersonnelDocsTest : AppTestBase() {
    @Test
    fun listsThePersonsDocumentsOpensAPdfAndUploadsOne() {
        // Seeds one PDF for personnel 1 and one for personnel 2; only the first should show for
        // Carol, whose uploads are stored under personnel 1.
        listOf(1 to "tb-card.pdf", 2 to "nina-license.pdf").forEach { (person, name) ->
            val url = server.pdf(name, listOf("Document of person $person"))
            server.store.save("PersonnelDocument", jsonOf("PersonnelId" to person, "FacilityId" to 1, "FileName" to name,
                "FileUrl" to url, "ContentType" to "application/pdf", "UploadedDate" to "2025-02-01"))
        }
        openPerson("Carol Caregiver")
        clickText("Documents")
        waitForText("tb-card.pdf")
        compose.onAllNodesWithText("nina-license.pdf").assertCountEquals(0)
        clickText("tb-card.pdf")
        // The row's upload date going away shows the viewer replaced the list, and the viewer
        // still names the file.
        waitForGone("2025-02-01")
        waitForText("tb-card.pdf")
        back()
        compose.onNodeWithContentDescription("Add").performClick()
        val file = File.createTempFile("cpr-card", ".txt").apply { writeText("CPR certified") }
        val activity = shadowOf(compose.activity)
        // The Add tap started an activity for a result; answering that intent with RESULT_OK and
        // the file's Uri acts as the user's pick.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitForText(file.name)
        assertTrue(server.store.all("PersonnelDocument").any { it.str("FileName") == file.name && it.int("PersonnelId") == 1 })
    }
}
