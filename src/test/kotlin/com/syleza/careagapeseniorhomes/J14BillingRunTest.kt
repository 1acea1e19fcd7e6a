/*
 * Runs billing twice for the same month, which shows a resident is never billed twice for one
 * month.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Assert.assertEquals
import org.junit.Test
import standin.num
import standin.str

class J14BillingRunTest : AppTestBase() {
    @Test
    fun billsEachActiveResidentOnceAtTheRoomRate() {
        signIn()
        openRow("Billing run")
        type("Month (yyyy-MM)", "2027-01")
        clickText("Run billing")
        // The first run bills three residents, so seeded data holds three active residents who
        // have rooms.
        waitForText("3 invoices created for 2027-01.")
        clickText("Run billing")
        // Zero on the second run is the duplicate guard.
        waitForText("0 invoices created for 2027-01.")
        val totals = server.store.all("Invoice").filter { it.str("Month") == "2027-01" }.map { it.num("Total") }
        // The totals are sorted before comparing, so the order in which invoices were created does
        // not matter.
        assertEquals(listOf(4200.0, 4200.0, 5100.0), totals.sorted())
    }
}
