/*
 * Checks the admin's chat list shows each conversation's last message and unread count, and that
 * tapping a contact opens the thread.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Test

class J43ChatTest : AppTestBase() {
    @Test
    fun conversationsShowLastMessageAndUnreadBadgeAndATapOpensTheThread() {
        signIn()
        openRow("Chat")
        waitForText("His daughter visits at 3 pm.")
        waitForText("Can we swap shifts on Friday?")
        // Carol's two messages after Alice's read mark are unread; Nina's conversation is read
        compose.onAllNodesWithText("2").assertCountEquals(1)
        // A read conversation shows no badge at all rather than a zero.
        compose.onAllNodesWithText("0").assertCountEquals(0)
        clickText("Carol Caregiver")
        waitForText("He ate breakfast and took his meds.")
    }
}
