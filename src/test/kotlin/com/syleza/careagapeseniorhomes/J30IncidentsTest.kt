/*
 * Checks the incident lists. The facility list shows incidents of all residents, has no Add
 * action, and opens a report in its four-step wizard. A resident's own list shows only that
 * resident's incidents and adds a new report tied to that resident and the facility.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.int
import standin.str

class J30IncidentsTest : AppTestBase() {
    @Test
    fun facilityListShowsEveryResidentsIncidentsAndOpensTheReport() {
        signIn()
        openRow("Incidents")
        waitForText("Struck a caregiver during bathing")
        waitForText("Margaret Hale", substring = true)
        // The facility-wide list offers no Add.
        assertTrue(compose.onAllNodesWithContentDescription("Add").fetchSemanticsNodes().isEmpty())
        clickText("Fall in the dining room")
        waitForText("Incident report")
        waitForText("STEP 1 OF 4")
    }

    // Needs the residents issue's list and hub (link "Incidents").
    @Test
    fun residentListAddsANewReportForThatResident() {
        signIn()
        openRow("Residents")
        openRow("Walter Brooks")
        openRow("Incidents")
        waitForText("Struck a caregiver during bathing")
        // An incident of another resident must be absent from this resident's list.
        assertTrue(compose.onAllNodes(hasText("Fall in the dining room")).fetchSemanticsNodes().isEmpty())
        // The first Add node is used in case more than one has this description.
        compose.onAllNodesWithContentDescription("Add")[0].performClick()
        waitForText("New incident")
        // Moves from step 1 to step 2, where the short description is entered.
        clickText("Next")
        compose.onNode(hasText("Short description") and hasSetTextAction()).performTextInput("Wandered to the parking lot")
        // Two more Next taps reach step 4, where Save report lives.
        repeat(2) { clickText("Next") }
        compose.onNode(hasText("Save report") and hasClickAction()).performClick()
        waitForText("Wandered to the parking lot")
        val saved = server.store.all("FacilityResidentIncident").single { it.str("ShortDescription") == "Wandered to the parking lot" }
        // ResidentId 2 is the resident opened above, and FacilityId 1 is the facility of the list.
        assertEquals(2, saved.int("ResidentId"))
        assertEquals(1, saved.int("FacilityId"))
    }
}
