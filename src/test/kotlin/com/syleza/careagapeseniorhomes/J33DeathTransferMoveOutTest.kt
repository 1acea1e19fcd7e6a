/*
 * Records move-out, transfer and death reports through the hub and checks their effect on a
 * resident's status. A move-out and a death make the resident Inactive, which removes a moved-out
 * resident from the active list. A transfer leaves the status Active. Each save returns to the
 * hub, which the tests detect by waiting for its Medications row.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.int
import standin.str

// Needs the residents issue's list and hub (links "Death report", "Transfer", "Move out").
class J33DeathTransferMoveOutTest : AppTestBase() {
    /**
     * Waits for the label so the form has loaded before the matching editable field is typed into.
     */
    private fun fill(label: String, text: String) {
        waitForText(label)
        compose.onNode(hasText(label) and hasSetTextAction()).performTextInput(text)
    }

    /**
     * Reads the status stored for the resident. It throws if that resident record is missing.
     */
    private fun status(residentId: Int) = server.store.get("Resident", residentId)!!.str("Status")

    @Test
    fun movedOutResidentLeavesTheActiveList() {
        signIn()
        openRow("Residents")
        openRow("Margaret Hale")
        openRow("Move out")
        fill("Move-out date", "2026-12-31")
        fill("Reason", "Moving in with her son")
        clickText("Save")
        waitForText("Medications")
        // Index 0 picks the first Back node in case more than one has this description.
        compose.onAllNodesWithContentDescription("Back")[0].performClick()
        waitForText("Walter Brooks")
        // Polled, since the list reloads after returning.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Margaret Hale").fetchSemanticsNodes().isEmpty() }
        assertEquals("Inactive", status(1))
        // Exactly one move-out was stored, for resident 1.
        assertEquals(1, server.store.all("MoveOut").single().int("ResidentId"))
    }

    @Test
    fun transferKeepsTheResidentActiveAndADeathReportDoesNot() {
        signIn()
        openRow("Residents")
        openRow("Edith Cole")
        openRow("Transfer")
        fill("Transfer date", "2026-12-20")
        fill("Transferred to", "Valley Hospital")
        clickText("Save")
        waitForText("Medications")
        // After the transfer, resident 3 is still Active.
        assertEquals("Active", status(3))
        openRow("Death report")
        clickText("Save")
        // A death report with no date is refused.
        waitForText("Enter the date of death.")
        fill("Date of death", "2026-12-28")
        clickText("Save")
        waitForText("Medications")
        assertEquals("Valley Hospital", server.store.all("Transfer").single { it.int("ResidentId") == 3 }.str("TransferTo"))
        // The death report makes the resident Inactive, while the earlier transfer is still
        // stored.
        assertEquals("Inactive", status(3))
        openRow("Death report")
        // Reopening the death report shows the saved date.
        waitForText("2026-12-28")
    }
}
