/*
 * Checks a caregiver's off-day list shows a seeded approved request, then files a new one through
 * the form and checks it shows as pending.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.int

class J37OffDaysTest : AppTestBase() {
    @Test
    fun myRequestsAndANewOne() {
        signInCaregiver()
        openRow("Off days")
        waitForText("Thanksgiving with family")
        waitForText("Approved")
        compose.onNodeWithContentDescription("Add").performClick()
        waitForText("First day off")
        // Fields are picked by position, so this relies on the form listing first day, last day,
        // then reason in that order.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("2027-01-10")
        fields[1].performTextInput("2027-01-12")
        fields[2].performTextInput("Wedding")
        clickText("Save")
        waitForText("2027-01-10 – 2027-01-12")
        waitForText("Pending")
        // A new request takes its UserId from the caller in the server's beforeSave hook, so this
        // checks that the caregiver's id, 2, was set.
        assertEquals(2, server.store.all("OffDayRequest").last().int("UserId"))
    }
}
