/*
 * Checks the resident hub header (room, birth date, status), then scrolls the hub and opens the
 * progress notes of the resident.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import org.junit.Test

class J20ResidentHubTest : ResidentsTestBase() {
    @Test
    fun headerAndLinksToTheResidentsRecords() {
        openHub()
        waitForText("Room 101 · born 1936-04-12")
        waitForText("Active")
        // Scrolls the hub to the Invoices row so rows lower in the list are composed before
        // openRow looks for them.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Invoices"))
        openRow("Progress notes")
        waitForText("Ate well, walked in the garden.")
    }
}
