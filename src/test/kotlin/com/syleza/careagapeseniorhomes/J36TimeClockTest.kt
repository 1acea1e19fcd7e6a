/*
 * Punches a caregiver in and out once on the time clock and checks the stored entry and the
 * history summary.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Assert.assertTrue
import org.junit.Test
import standin.str

class J36TimeClockTest : AppTestBase() {
    @Test
    fun punchInThenOutMakesAShiftInTheHistory() {
        signInCaregiver()
        openRow("Time clock")
        clickText("Punch in")
        waitForText("Clocked in at", substring = true)
        waitForText("on the clock", substring = true)
        clickText("Punch out")
        waitForText("Clocked out at", substring = true)
        waitForText("Punch in")
        assertTrue(server.store.all("TimeClockEntry").single().str("ClockOut").isNotBlank())
        // The test expects both punches within one minute: the history counts whole minutes, so it
        // sums 0.00 h over one day.
        waitForText("0.00 h over 1 day(s)", substring = true)
    }
}
