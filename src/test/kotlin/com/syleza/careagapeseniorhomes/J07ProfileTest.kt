/*
 * Checks the profile screen of the signed-in caregiver and then drives its password form through
 * three cases. The three cases are a mismatched confirmation, a wrong current password and a
 * successful change. The server's request counter and stored user record prove which attempts
 * reached the server.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.str

class J07ProfileTest : AppTestBase() {
    /**
     * Fills the form's first three editable fields in screen order (current, new, confirm), so it
     * depends on the profile screen keeping exactly that field order.
     */
    private fun change(current: String, new: String, confirm: String) {
        listOf(current, new, confirm).forEachIndexed { i, v ->
            compose.onAllNodes(hasSetTextAction())[i].performTextClearance()
            compose.onAllNodes(hasSetTextAction())[i].performTextInput(v)
        }
        compose.onNode(hasText("Change password") and hasClickAction()).performClick()
    }

    @Test
    fun profileShownAndPasswordChanged() {
        signInCaregiver()
        openRow("My profile")
        waitForText("Carol Caregiver")
        waitForText("carol@sunrise.example")
        waitForText("555-0102")
        // Snapshot of the request count, taken so the mismatch case can be checked to make no
        // server call.
        val sent = server.requestCountSinceStart()
        change("care123", "newpass1", "newpass2")
        waitForText("do not match", substring = true)
        // An equal count shows the mismatch is caught on the device before any request is sent.
        assertEquals(sent, server.requestCountSinceStart())
        change("wrong", "newpass1", "newpass1")
        waitForText("The current password is not correct.", substring = true)
        change("care123", "newpass1", "newpass1")
        waitForText("Password changed.")
        // The stored password of user record 2 changes only on the third, valid attempt.
        assertEquals("newpass1", server.store.get("User", 2)!!.str("Password"))
    }
}
