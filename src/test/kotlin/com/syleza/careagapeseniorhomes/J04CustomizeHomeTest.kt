/*
 * Hides the Rooms tile from Customize home. Checks it stays off admin home right away, and again
 * after the activity is relaunched and signed into.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import org.junit.Test

class J04CustomizeHomeTest : AppTestBase() {
    /** Rooms would follow Personnel on admin home. */
    private fun roomsTileGone() {
        waitForText("Admin home")
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Personnel"))
        // Passes only once no "Rooms" text remains. The later wait for Invoices shows the home
        // list is still on screen.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Rooms").fetchSemanticsNodes().isEmpty() }
        waitForText("Invoices")
    }

    @Test
    fun hiddenTileStaysHiddenAfterRestart() {
        signIn()
        openRow("Customize home")
        // Tapping the Rooms row in Customize home is what hides the tile in this test.
        openRow("Rooms")
        compose.onNodeWithContentDescription("Back").performClick()
        roomsTileGone()
        compose.activity.finish()
        ActivityScenario.launch(MainActivity::class.java).use {
            signIn()
            roomsTileGone()
        }
    }
}
