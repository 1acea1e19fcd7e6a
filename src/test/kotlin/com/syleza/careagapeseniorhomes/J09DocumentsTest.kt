/*
 * Opens a facility document and waits for another list entry to vanish, which shows the list was
 * replaced by the document view.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Test

class J09DocumentsTest : AppTestBase() {
    @Test
    fun tappedDocumentOpensItsPdf() {
        signIn()
        openRow("Documents")
        clickText("Fire evacuation plan")
        // The other entry's absence, not the tapped title alone, proves navigation happened, since
        // that title was already on screen.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Resident handbook").fetchSemanticsNodes().isEmpty() }
        waitForText("Fire evacuation plan")
    }
}
