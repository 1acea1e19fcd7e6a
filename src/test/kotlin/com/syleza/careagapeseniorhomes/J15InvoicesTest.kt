/*
 * Opens a facility invoice from the invoice list and checks one of its lines is shown.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Test

class J15InvoicesTest : AppTestBase() {
    @Test
    fun facilityInvoicesListOpensAnInvoice() {
        openWaltersInvoice()
        waitForText("Pharmacy copay")
    }
}
