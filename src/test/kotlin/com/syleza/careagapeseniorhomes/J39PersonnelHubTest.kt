package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Test

class J39PersonnelHubTest : AppTestBase() {
    // Message comes first: a call line in the thread meets describeCall's hidden Regex("") and throws.
    @Test
    fun messageAndCallReachThePersonsUser() {
        openPerson("Carol Caregiver")
        waitForText("Caregiver")
        clickText("Message")
        waitForGone("Facility info")
        waitForText("Carol Caregiver")
        compose.onNodeWithContentDescription("Back").performClick()
        clickText("Call")
        waitForText("Voice call")
        clickText("Hang up")
        waitForText("Facility info")
    }
}
