/*
 * Checks adding a resident. A name with no last name is refused and nothing is stored. A complete
 * form stores an active resident in the room that was picked, opens that resident's hub, and adds
 * the resident to the list.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.int

class J19ResidentAddTest : ResidentsTestBase() {
    @Test
    fun blankNameIsRefusedAndNothingSaved() {
        signIn()
        openRow("Residents")
        tapAdd()
        type("First name", "Rose")
        clickText("Save")
        waitForText("Enter the resident's first and last name.")
        // Four is the seeded resident count, so an unchanged count shows no record was stored.
        assertEquals(4, server.store.all("Resident").size)
    }

    @Test
    fun savedResidentOpensItsHubAndJoinsTheList() {
        signIn()
        openRow("Residents")
        tapAdd()
        type("First name", "Rose")
        type("Last name", "Tyler")
        type("Admission date", "2026-12-01")
        // Opens the room picker. Choosing "102" should be stored as RoomId 2, as the check below
        // expects.
        clickText("Select…")
        clickText("102")
        clickText("Save")
        // RECORDS is a hub heading, so the app navigated straight to the new resident's hub.
        waitForText("RECORDS")
        waitForText("Room 102", substring = true)
        awaitSaved("Resident") { it.get("LastName")?.asString == "Tyler" && it.get("Status")?.asString == "Active" && it.int("RoomId") == 2 }
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Walter Brooks")
        // Back on the list, the new resident appears beside the seeded ones.
        waitForText("Rose Tyler")
    }
}
