/*
 * Gives a PRN dose from a resident's medications. The tests check that a reason is always required
 * first, and that a controlled drug also needs a witness before the dose is stored.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import standin.int
import standin.str

// Needs the residents issue's list and hub (link "Medications"). Narrower than 340 dp, since a text
// field in a dialog never settles on a wider Robolectric screen (robolectric/robolectric#8460).
@Config(qualifiers = "w320dp-h891dp")
class J29ResidentMedsTest : AppTestBase() {
    /**
     * Walks from sign-in to the PRN dialog of the first offered PRN order, taps Record once with
     * no reason to see the refusal, then enters the reason and taps Record again.
     */
    private fun giveFirstPrn(resident: String, reason: String) {
        signIn()
        openRow("Residents")
        openRow(resident)
        openRow("Medications")
        clickText("Give PRN")
        clickText("Record")
        waitForText("A reason is required for a PRN dose.")
        // The field is found by its label plus set-text action, since "Reason" may also appear in
        // plain text.
        compose.onNode(hasText("Reason") and hasSetTextAction()).performTextInput(reason)
        clickText("Record")
    }

    @Test
    fun prnDoseNeedsAReasonThenIsRecorded() {
        giveFirstPrn("Margaret Hale", "Headache")
        waitForText("PRN dose of Acetaminophen 500 mg PO recorded.")
        val dose = server.store.all("PrnDose").single()
        // The dose is tied to medication order 3, and was given by user 1, the account signIn
        // uses.
        assertEquals(3, dose.int("MedicationOrderId"))
        assertEquals("Headache", dose.str("Notes"))
        assertEquals(1, dose.int("GivenByUserId"))
    }

    @Test
    fun controlledPrnNeedsAWitness() {
        // This resident's first PRN order is a controlled drug, so a reason alone is not enough.
        giveFirstPrn("Walter Brooks", "Severe back pain")
        waitForText("A witness is required for a controlled PRN dose.")
        // After the witness refusal the store still has no dose.
        assertTrue(server.store.all("PrnDose").isEmpty())
        clickText("Select…")
        clickText("Nina Nurse")
        clickText("Record")
        waitForText("PRN dose of Oxycodone 5 mg PO recorded.")
        // The picked witness is stored as user 3.
        assertEquals(3, server.store.all("PrnDose").single().int("WitnessUserId"))
    }
}
