/*
 * Changes the public page's visiting hours from the seeded value and checks the save message and
 * facility 1's stored FacilityWebsite.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.str

class J49WebsiteTest : AppTestBase() {
    @Test
    fun editsAndSavesPublicPage() {
        signIn()
        openRow("Website")
        waitForText("9 am - 8 pm")
        val hours = compose.onNode(hasSetTextAction() and hasText("Visiting hours"))
        // The field is cleared before typing, so the new hours replace the old text rather than
        // being appended to it.
        hours.performScrollTo().performTextClearance()
        hours.performTextInput("10 am - 6 pm")
        waitForText("Save").performScrollTo().performClick()
        waitForText("Saved.")
        val page = server.store.all("FacilityWebsite").single { it.str("FacilityId") == "1" }
        assertEquals("10 am - 6 pm", page.str("VisitingHours"))
    }
}
