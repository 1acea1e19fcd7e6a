package com.syleza.careagapeseniorhomes

/** Signs in as admin and opens Walter Brooks's November invoice (room 4200 + copay 35) from the invoice list. */
fun AppTestBase.openWaltersInvoice() {
    signIn()
    openRow("Invoices")
    clickText("Walter Brooks · 2026-11")
    waitForText("Total $4,235.00")
}
