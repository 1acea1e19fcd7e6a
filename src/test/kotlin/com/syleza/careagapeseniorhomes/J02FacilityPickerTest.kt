/*
 * Signs in as admin and switches to Sunrise Gardens. Checks that the home census line and the
 * session's facility id and name all follow the choice.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Assert.assertEquals
import org.junit.Test

class J02FacilityPickerTest : AppTestBase() {
    @Test
    fun tappedFacilityBecomesTheSessionsAndHomeFollows() {
        signIn()
        openRow("Switch facility")
        clickText("Sunrise Gardens")
        waitForText("0 active · 1 open beds of 1 · 0% occupied")
        assertEquals(2, App.instance.sessionManager.currentOrNull()?.facilityId)
        assertEquals("Sunrise Gardens", App.instance.sessionManager.currentOrNull()?.facilityName)
    }
}
