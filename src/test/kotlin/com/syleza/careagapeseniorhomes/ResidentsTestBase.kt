package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onAllNodesWithText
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
