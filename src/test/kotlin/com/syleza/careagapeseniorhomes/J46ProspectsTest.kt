/*
 * Adds a prospect with only a first and last name, and checks it is listed and stored with status
 * New in facility 1.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.str

class J46ProspectsTest : AppTestBase() {
    @Test
    fun addsProspectAndListsIt() {
        signIn()
        openRow("Prospects")
        waitForText("George Miller")
        compose.onNodeWithContentDescription("Add").performClick()
        waitForText("New prospect")
        type("First name", "Ruth")
        type("Last name", "Baker")
        // Save sits below the visible part of this form, so it is scrolled into view before the
        // click.
        waitForText("Save").performScrollTo().performClick()
        waitForText("Ruth Baker")
        val saved = server.store.all("Prospect").single { it.str("LastName") == "Baker" }
        assertEquals("New" to "1", saved.str("Status") to saved.str("FacilityId"))
    }
}
