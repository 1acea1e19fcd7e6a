/*
 * Opens a resident's physician report in the licensing forms and asks for its PDF, then checks the
 * physician's name appears in the PDF text.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Assert.assertTrue
import org.junit.Test

class J11PdfTest : ResidentsTestBase() {
    @Test
    fun licensingRecordPdfIsResolvedAndDownloadedWithTheSession() {
        openHub()
        openRow("Licensing forms")
        clickText("Physician's report")
        clickText("PDF")
        assertTrue(viewedPdfText().contains("Dr. Ruth Ames"))
    }
}
