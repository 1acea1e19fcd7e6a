/*
 * Downloads the progress notes report for a date range as a PDF. It checks that a note inside the
 * range is in the text and a note outside it is not.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Test

class J28ReportDownloadTest : ResidentsTestBase() {
    @Test
    fun progressNotesOfTheRangeAsPdf() {
        openHub()
        openRow("Progress notes report")
        type("From", "2026-12-01")
        type("To", "2026-12-12")
        compose.onNode(hasText("Download PDF") and hasClickAction()).performClick()
        val text = viewedPdfText()
        // The second phrase belongs to a note outside the range, so its absence shows the range
        // filter is applied.
        assertTrue(text.contains("Ate well") && !text.contains("knee pain"))
    }
}
