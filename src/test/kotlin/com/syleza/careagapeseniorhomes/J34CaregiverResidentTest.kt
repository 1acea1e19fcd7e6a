/*
 * Opens a resident from the caregiver's home screen, checks the room and the action rows, and taps
 * Medications to see the screen change.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Test

class J34CaregiverResidentTest : AppTestBase() {
    @Test
    fun residentWithRoomAndActionsThatNavigate() {
        signInCaregiver()
        openRow("Margaret Hale")
        waitForText("Room 101")
        listOf("ADL", "Add progress note", "Voice note", "Incidents").forEach { waitForText(it) }
        clickText("Medications")
        // The room text disappearing shows that Medications navigated away from the resident
        // screen.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Room 101").fetchSemanticsNodes().isEmpty() }
    }
}
