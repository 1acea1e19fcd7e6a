/*
 * Adds personnel as the admin. An empty save is refused. A named save opens the new person's hub,
 * stores the record in facility 1, and lists it on return.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.int
import standin.str

class J38PersonnelListTest : AppTestBase() {
    @Test
    fun addPersonThenTheirHubOpens() {
        signIn()
        openRow("Personnel")
        waitForText("Nina Nurse")
        compose.onNodeWithContentDescription("Add").performClick()
        waitForText("New personnel")
        // The first save has no names, so it must show the validation message and stay on the
        // form.
        clickText("Save")
        waitForText("First and last name are required.", substring = true)
        type("First name", "Paul")
        type("Last name", "Porter")
        clickText("Save")
        waitForText("Facility info")
        waitForText("Paul Porter")
        val saved = server.store.all("Personnel").single { it.str("LastName") == "Porter" }
        assertEquals(1, saved.int("FacilityId"))
        back()
        waitForText("Paul Porter")
    }
}
