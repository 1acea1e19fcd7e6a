/*
 * Changes, adds and deletes invoice lines and follows the invoice total after each step. Worked
 * numbers: quantity 2 on the copay gives 4,270; a 20.00 laundry line gives 4,290; deleting the
 * copay drops 70, giving 4,220.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.num

class J17InvoiceLineTest : AppTestBase() {
    /** Taps the button [label] once the screen shows it (a line form loads its line first). */
    private fun tap(label: String) = compose.waitUntil(10_000) {
        // Failures are swallowed so waitUntil keeps retrying until the button exists and accepts
        // the click, or 10 seconds pass.
        runCatching { compose.onNode(hasText(label) and hasClickAction()).performScrollTo().performClick() }.isSuccess
    }

    @Test
    fun lineChangesMoveTheInvoiceTotal() {
        openWaltersInvoice()
        clickText("Pharmacy copay")
        type("Quantity", "2")
        tap("Save")
        waitForText("Total $4,270.00")
        tap("Add line")
        type("Description", "Laundry")
        type("Unit price", "20")
        tap("Save")
        waitForText("Total $4,290.00")
        clickText("Pharmacy copay")
        tap("Delete")
        waitForText("Total $4,220.00")
        // The stored total must match the shown total, to within 0.001 for rounding of doubles.
        assertEquals(4220.0, server.store.get("Invoice", 3)!!.num("Total"), 0.001)
    }
}
