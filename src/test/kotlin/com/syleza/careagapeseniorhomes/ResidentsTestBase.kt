package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper

/** Resident tests start at a resident's hub, reached from the admin home's Residents list. */
abstract class ResidentsTestBase : AppTestBase() {
    fun openHub(name: String = "Margaret Hale") {
        signIn()
        openRow("Residents")
        openRow(name)
        waitForText("RECORDS")
    }

    fun tapAdd() = compose.onNodeWithContentDescription("Add").performClick()

    /** Types [text] into the field labelled [label] (its start), replacing what it held. */
    fun type(label: String, text: String) {
        val field = hasText(label, substring = true) and hasSetTextAction()
        compose.waitUntil(10_000) { compose.onAllNodes(field).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(field).performTextClearance()
        compose.onNode(field).performTextInput(text)
    }

    /** Waits until the stand-in holds a record of [entity] that [match] accepts. */
    fun awaitSaved(entity: String, match: (com.google.gson.JsonObject) -> Boolean) =
        compose.waitUntil(10_000) { synchronized(server.store) { server.store.all(entity).any(match) } }

    /**
     * Waits for the PDF viewer to finish (its pages, or under Robolectric, which has no PdfRenderer,
     * its error) and returns the text of the PDF it downloaded into the cache dir.
     */
    fun viewedPdfText(): String {
        compose.waitUntil(15_000) {
            listOf("page", "Retry").any { compose.onAllNodesWithText(it, substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
        val file = App.instance.cacheDir.listFiles { f -> f.name.endsWith(".pdf") }!!.maxBy { it.lastModified() }
        return Loader.loadPDF(file).use { PDFTextStripper().getText(it) }
    }
}
