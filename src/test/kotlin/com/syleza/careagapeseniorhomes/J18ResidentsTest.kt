/*
 * Checks the active residents list: inactive residents are left out, the search box filters the
 * list, and a tapped resident opens that resident's hub. A second test checks that the inactive
 * list holds only inactive residents and has no Add action.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertTrue
import org.junit.Test

class J18ResidentsTest : ResidentsTestBase() {
    /**
     * True when at least one node shows exactly this text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun activeListSearchesAndOpensTheHub() {
        signIn()
        openRow("Residents")
        waitForText("Walter Brooks")
        // This resident is inactive and must be absent from the active list.
        assertTrue(!shown("Harold Finch"))
        compose.onNode(hasSetTextAction()).performTextInput("edith")
        // Filtering is polled, because the list updates after typing rather than at once.
        compose.waitUntil(5_000) { !shown("Walter Brooks") }
        clickText("Edith Cole")
        waitForText("Room 102", substring = true)
    }

    @Test
    fun inactiveListHoldsOnlyInactiveResidents() {
        signIn()
        openRow("Inactive residents")
        waitForText("Harold Finch")
        assertTrue(listOf("Margaret Hale", "Walter Brooks", "Edith Cole").none(::shown))
        // No Add action on the inactive list.
        assertTrue(compose.onAllNodesWithContentDescription("Add").fetchSemanticsNodes().isEmpty())
    }
}
