/*
 * Signs in as caregiver and checks every tile label. Margaret Hale must be listed and Harold Finch
 * absent, and opening Edith Cole must show Room 102.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertTrue
import org.junit.Test

class J05CaregiverHomeTest : AppTestBase() {
    @Test
    fun tilesAndActiveResidentsOpenTheResident() {
        signInCaregiver()
        listOf("Med pass", "Time clock", "Off days", "Chat", "Documents", "My profile", "Settings").forEach { waitForText(it) }
        waitForText("Margaret Hale")
        assertTrue(compose.onAllNodesWithText("Harold Finch").fetchSemanticsNodes().isEmpty())
        openRow("Edith Cole")
        waitForText("Room 102")
    }
}
