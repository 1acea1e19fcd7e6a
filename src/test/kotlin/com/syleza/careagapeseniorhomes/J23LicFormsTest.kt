/*
 * Checks the state of each licensing form kind, then saves one form and sees the number of unsaved
 * kinds drop from three to two.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Test
import standin.int
import standin.str

class J23LicFormsTest : ResidentsTestBase() {
    /**
     * Counts the rows that show "Not saved".
     */
    private fun notSaved() = compose.onAllNodesWithText("Not saved").fetchSemanticsNodes().size

    @Test
    fun kindsShowTheirStateAndAFormIsSaved() {
        openHub()
        openRow("Licensing forms")
        waitForText("Saved 2024-01-20")
        // Polled, since the rows' states arrive after the list.
        compose.waitUntil { notSaved() == 3 }
        clickText("Personal rights")
        type("Signed by", "Jane Hale")
        clickText("Save")
        // "rights" is the stored kind for the Personal rights form.
        awaitSaved("LicRecord") { it.int("ResidentId") == 1 && it.str("Kind") == "rights" && it.str("SignedBy") == "Jane Hale" }
        waitForText("Licensing forms")
        compose.waitUntil(5_000) { notSaved() == 2 }
    }
}
