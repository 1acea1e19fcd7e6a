/*
 * Adds a discharge for a resident. The date is required, and the saved discharge is listed and
 * stored. The resident's status stays Active.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.int
import standin.str

// Needs the residents issue's list and hub (link "Discharges").
class J32DischargeTest : AppTestBase() {
    @Test
    fun addADischargeAndSeeItListed() {
        signIn()
        openRow("Residents")
        openRow("Margaret Hale")
        openRow("Discharges")
        waitForText("No discharges.")
        // Index 0 picks the first Add node in case more than one has this description.
        compose.onAllNodesWithContentDescription("Add")[0].performClick()
        waitForText("New discharge")
        clickText("Save")
        // Saving without a date is refused.
        waitForText("Enter the discharge date.")
        compose.onNode(hasText("Discharge date") and hasSetTextAction()).performTextInput("2026-12-20")
        compose.onNode(hasText("Discharged to") and hasSetTextAction()).performTextInput("St. Mary's Hospital")
        clickText("Save")
        waitForText("Discharges")
        waitForText("2026-12-20")
        val saved = server.store.all("Discharge").single { it.int("ResidentId") == 1 }
        assertEquals("St. Mary's Hospital", saved.str("DischargeTo"))
        // A discharge leaves the resident's status unchanged, unlike move-out and death.
        assertEquals("Active", server.store.get("Resident", 1)!!.str("Status"))
    }
}
