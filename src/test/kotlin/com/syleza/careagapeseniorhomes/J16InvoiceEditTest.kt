/*
 * Edits an invoice header's status and saves it, then waits for the stored invoice to change.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Test
import standin.str

class J16InvoiceEditTest : AppTestBase() {
    @Test
    fun headerSaved() {
        openWaltersInvoice()
        type("Status", "Paid")
        // The button is scrolled into view first, since a click on a node off the screen fails.
        compose.onNode(hasText("Save") and hasClickAction()).performScrollTo().performClick()
        // The save finishes later than the click, so the store is polled rather than read once.
        compose.waitUntil(5_000) { server.store.get("Invoice", 3)?.str("Status") == "Paid" }
        waitForText("Paid")
    }
}
