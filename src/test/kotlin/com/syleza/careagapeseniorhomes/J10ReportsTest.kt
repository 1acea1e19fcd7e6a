/*
 * Opens an offered report and waits for the list's other report to vanish, which shows the list
 * gave way to the opened report.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Test

class J10ReportsTest : AppTestBase() {
    @Test
    fun offeredReportOpensThroughResolve() {
        signIn()
        openRow("Reports")
        waitForText("Open invoices")
        clickText("Resident roster")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Open invoices").fetchSemanticsNodes().isEmpty() }
        waitForText("Resident roster")
    }
}
