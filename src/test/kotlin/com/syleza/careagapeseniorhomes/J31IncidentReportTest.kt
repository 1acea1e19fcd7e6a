/*
 * Edits an incident report through all four wizard steps, reopens the saved report, and then
 * deletes it. Switches are matched to their labels by screen position, because their semantics
 * nodes carry no label text. The stored record is checked after the save, and checked again after
 * the delete, when it must be gone.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlin.math.abs
import org.junit.Test
import standin.bool
import standin.str

class J31IncidentReportTest : AppTestBase() {
    /**
     * Clicks only a Next node that has a click action, not plain text that reads Next.
     */
    private fun next() = compose.onNode(hasText("Next") and hasClickAction()).performClick()

    /** Taps the switch on the row labelled [label]. */
    private fun toggle(label: String) {
        // Scrolls the label into view first, so it and its switch are measured on screen in the
        // same root coordinates.
        val y = compose.onNode(hasText(label)).performScrollTo().fetchSemanticsNode().boundsInRoot.center.y
        val switches = compose.onAllNodes(isToggleable())
        // Picks the first switch whose vertical centre lies within 30 px of the label's. If none
        // does, the index is -1 and the click below throws.
        val i = switches.fetchSemanticsNodes().indexOfFirst { abs(it.boundsInRoot.center.y - y) < 30f }
        switches[i].performClick()
    }

    @Test
    fun wizardSavesEveryStepThenReopensAndDeletes() {
        signIn()
        openRow("Incidents")
        clickText("Fall in the dining room")
        waitForText("STEP 1 OF 4")
        toggle("Hospitalization")
        next()
        waitForText("STEP 2 OF 4")
        compose.onNode(hasText("Short description") and hasSetTextAction()).performTextReplacement("Fall in the dining room, no fracture")
        // Step 3 is passed unchanged.
        next(); next()
        waitForText("STEP 4 OF 4")
        toggle("Licensing")
        compose.onNode(hasText("Licensing name & tel") and hasSetTextAction()).performTextInput("CCLD 555-0199")
        compose.onNode(hasText("Save report") and hasClickAction()).performClick()

        waitForText("Fall in the dining room, no fracture")
        val saved = server.store.get("FacilityResidentIncident", 1)!!
        // Hospitalization and Licensing were switched on here. InjuryAccident was never touched,
        // so it must already be set on the seeded report and survive the save.
        assertTrue(saved.bool("Hospitalization") && saved.bool("InjuryAccident") && saved.bool("IsLicensing"))
        assertEquals("CCLD 555-0199", saved.str("LicensingNameAndTel"))

        clickText("Fall in the dining room, no fracture")
        waitForText("STEP 1 OF 4")
        next()
        // Step 2 of the reopened report shows the stored narrative, so the wizard loaded the saved
        // record.
        waitForText("Slipped while standing up", substring = true)
        next(); next()
        clickText("Delete")
        waitForText("Delete this incident report?")
        // The last Delete node is the dialog's confirm button, not the screen's Delete button that
        // opened the dialog.
        compose.onAllNodesWithText("Delete").onLast().performClick()
        waitForText("Struck a caregiver during bathing")
        // Polled until no row with the old title or the edited title, which contains it, remains.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Fall in the dining room", substring = true).fetchSemanticsNodes().isEmpty() }
        assertNull(server.store.get("FacilityResidentIncident", 1))
    }
}
