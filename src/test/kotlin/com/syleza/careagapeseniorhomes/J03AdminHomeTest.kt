/*
 * Checks that admin home shows the facility name, census line and outstanding invoice total from
 * the seeded server.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Test

class J03AdminHomeTest : AppTestBase() {
    @Test
    fun showsFacilityAndCensusFromTheServer() {
        signIn()
        waitForText("Sunrise Manor")
        waitForText("3 active · 2 open beds of 5 · 60% occupied")
        waitForText("$4,235.00 outstanding in 1 open invoices")
    }
}
