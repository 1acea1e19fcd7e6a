package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput

/** Replaces the text of the field labelled [label]. */
fun AppTestBase.typeInto(label: String, value: String) {
    val field = compose.onNode(hasSetTextAction() and hasText(label))
    field.performTextClearance()
    field.performTextInput(value)
}

/** Signs in as admin and opens Walter Brooks's November invoice (room 4200 + copay 35) from the invoice list. */
fun AppTestBase.openWaltersInvoice() {
    signIn()
    openRow("Invoices")
    clickText("Walter Brooks · 2026-11")
    waitForText("Total $4,235.00")
}
