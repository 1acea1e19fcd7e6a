/*
 * Checks the sign-in screen against the seeded server. Blank fields are refused before any
 * request, and a wrong password shows the server's message and leaves no session. Admin and
 * caregiver each land on their own home. The username returns on the next start only while
 * Remember me stays on, and Forgot password shows the server's answer.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class J01SignInTest : AppTestBase() {
    @Test
    fun blankFieldsShowErrorAndSendNothing() {
        compose.onNode(hasText("Sign in") and hasClickAction()).performScrollTo().performClick()
        waitForText("Enter your username and password.")
        // A count of zero shows the blank check runs in the app, before any network call.
        assertEquals(0, server.requestCountSinceStart())
    }

    @Test
    fun wrongPasswordShowsServersMessage() {
        typeSignIn("admin", "nope")
        waitForText("Invalid username or password.", substring = true)
        assertNull(App.instance.sessionManager.currentOrNull())
    }

    @Test
    fun adminLandsOnAdminHomeAndNextStartPrefillsUsername() {
        signIn("admin", "admin123")
        // The seeded admin's user id is expected to be 1.
        assertEquals(1, App.instance.sessionManager.currentOrNull()?.userId)
        openRow("Settings")
        waitForText("Settings")
        // Finishing and relaunching the activity acts as the next start. The first text field must
        // then already hold admin.
        compose.activity.finish()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasSetTextAction())[0].assertTextContains("admin")
        }
    }

    @Test
    fun uncheckedRememberMeLeavesTheUsernameBlankNextStart() {
        // One tap on Remember me before signing in turns it off. The relaunched form's first field
        // must then be empty.
        compose.onNodeWithText("Remember me").performScrollTo().performClick()
        signIn("admin", "admin123")
        compose.activity.finish()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            val field = compose.onAllNodes(hasSetTextAction())[0].fetchSemanticsNode()
            // Reads EditableText directly to require exactly empty text, because
            // assertTextContains("") would match any text.
            assertEquals("", field.config[SemanticsProperties.EditableText].text)
        }
    }

    @Test
    fun caregiverLandsOnCaregiverHome() {
        signInCaregiver()
        assertTrue(App.instance.sessionManager.currentOrNull()!!.isCaregiver)
    }

    @Test
    fun forgotPasswordShowsServersAnswer() {
        compose.onAllNodes(hasSetTextAction())[0].performScrollTo()
        typeSignInFieldsOnly()
        clickText("Forgot password?")
        waitForText("A reset link was sent to", substring = true)
    }

    /**
     * A failed sign-in as carol fills the username field before Forgot password is tapped. Waiting
     * for the error confirms the attempt has finished.
     */
    private fun typeSignInFieldsOnly() {
        typeSignIn("carol", "x")
        waitForText("Invalid username or password.", substring = true)
    }
}
