package com.syleza.careagapeseniorhomes

import org.junit.Test

class J39PersonnelHubTest : AppTestBase() {
    @Test
    fun callAndMessageReachThePersonsUser() {
        openPerson("Carol Caregiver")
        waitForText("Caregiver")
        clickText("Call")
        waitForText("Voice call")
        clickText("Hang up")
        clickText("Message")
        waitForGone("Facility info")
        waitForText("Carol Caregiver")
    }
}
