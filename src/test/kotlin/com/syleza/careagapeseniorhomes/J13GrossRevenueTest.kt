/*
 * Checks the gross revenue total and one month's figure, both formatted with thousands separators
 * and two decimals.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Test

class J13GrossRevenueTest : AppTestBase() {
    @Test
    fun revenuePerMonthAndTotal() {
        signIn()
        openRow("Gross revenue")
        waitForText("Total $17,735.00")
        waitForText("2026-11")
        waitForText("$13,535.00")
    }
}
