package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Test
import standin.jsonOf

class J41PersonnelDocsTest : AppTestBase() {
    @Test
    fun listsThePersonsDocumentsAndOpensAPdf() {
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
        waitForGone("2025-02-01")
        waitForText("tb-card.pdf")
    }
}
