/*
 * Lists one clinical record kind (allergies) for a resident and adds an entry to it. The list must
 * not show records of other kinds.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import standin.int
import standin.str

@Config(qualifiers = "w320dp-h891dp") // Robolectric issue 8460: a text field in a dialog never idles when wider
class J24ClinicalRecordsTest : ResidentsTestBase() {
    @Test
    fun entriesOfTheKindAndOneAdded() {
        openHub()
        openRow("Allergies")
        waitForText("Penicillin")
        // This entry belongs to another kind and must not appear under allergies.
        assertTrue(compose.onAllNodesWithText("Orchard Pharmacy").fetchSemanticsNodes().isEmpty())
        tapAdd()
        type("Name", "Latex")
        clickText("Save")
        waitForText("Latex")
        // The new entry is stored with the kind of the list it was added from.
        awaitSaved("ClinicalRecord") { it.int("ResidentId") == 1 && it.str("Kind") == "allergies" && it.str("Name") == "Latex" }
    }
}
