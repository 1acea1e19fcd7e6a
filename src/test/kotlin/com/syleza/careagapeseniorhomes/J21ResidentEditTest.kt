/*
 * Saves the contacts section of a resident and checks the stored resident record carries the new
 * responsible party and phone.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Test
import standin.int
import standin.str

class J21ResidentEditTest : ResidentsTestBase() {
    @Test
    fun contactsSectionIsSavedToTheResident() {
        openHub()
        openRow("Contacts")
        type("Responsible party", "Jane Hale")
        type("Phone", "555-0177")
        clickText("Save")
        // RECORDS shows the save returned to the hub.
        waitForText("RECORDS")
        awaitSaved("Resident") { it.int("ResidentId") == 1 && it.str("ResponsibleParty") == "Jane Hale" && it.str("ResponsiblePhone") == "555-0177" }
    }
}
