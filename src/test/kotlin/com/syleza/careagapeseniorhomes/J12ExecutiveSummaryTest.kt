/*
 * Checks the executive summary's occupancy percentage, the current month in yyyy-MM form, and a
 * room shown with its occupancy count.
 */
package com.syleza.careagapeseniorhomes

import java.time.YearMonth
import org.junit.Test

class J12ExecutiveSummaryTest : AppTestBase() {
    @Test
    fun showsCensusTrendAndRooms() {
        signIn()
        openRow("Executive summary")
        waitForText("60% occupied")
        waitForText(YearMonth.now().toString())
        waitForText("Room 101")
        waitForText("2 of 2")
    }
}
