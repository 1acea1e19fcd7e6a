/*
 * Sends an SMS to one picked recipient and checks the confirmation, the history and the stored
 * phone. A second test checks a blank message is refused without a request.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.str

class J47SmsTest : AppTestBase() {
    @Test
    fun sendsToPickedRecipientAndShowsItInHistory() {
        signIn()
        openRow("SMS")
        waitForText("Tom Hale · 555-0401")
        // The first toggle in the list is the recipient whose phone, 555-0102, the saved Sms must
        // carry.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput("Flu shots on Monday.")
        waitForText("Send").performScrollTo().performClick()
        waitForText("Sent to 1 recipient(s).")
        waitForText("Flu shots on Monday.")
        val sent = server.store.all("Sms").single { it.str("Message") == "Flu shots on Monday." }
        assertEquals("555-0102", sent.str("Phone"))
    }

    @Test
    fun blankMessageIsRefusedWithoutRequest() {
        signIn()
        openRow("SMS")
        waitForText("Recipients")
        compose.onAllNodes(isToggleable())[0].performClick()
        // The request count must be unchanged after the send, so a blank message is refused in the
        // app without calling the server.
        val before = server.requestCountSinceStart()
        waitForText("Send").performScrollTo().performClick()
        waitForText("Enter a message.")
        assertEquals(before, server.requestCountSinceStart())
    }
}
