/*
 * Checks that Carol's health page is read-only with no Save button and that edit mode saves a
 * changed TB result and returns to read-only.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.str

class J42PersonnelHealthTest : AppTestBase() {
    @Test
    fun readOnlyHasNoSaveAndEditModeSaves() {
        openPerson("Carol Caregiver")
        clickText("Health")
        waitForText("Negative")
        // Read-only means no node anywhere shows Save.
        compose.onAllNodesWithText("Save").assertCountEquals(0)
        compose.onNodeWithContentDescription("Edit").performClick()
        waitForText("Edit health")
        type("TB test result", "Positive")
        clickText("Save")
        waitForText("Positive")
        waitForGone("Edit health")
        compose.onAllNodesWithText("Save").assertCountEquals(0)
        // Carol is Personnel record 1, and the TB test result label is stored as TbTestResult.
        assertEquals("Positive", server.store.get("Personnel", 1)!!.str("TbTestResult"))
    }
}
