package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.syleza.careagapeseniorhomes.core.ChatHubClient
import com.syleza.careagapeseniorhomes.core.SessionHolder
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/** Starts the stand-in server on a free port and MainActivity; [signIn] types its URL into the Server field. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTestBase {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer(File("stubs/seed.json"))
        server.start(0)
    }

    @After
    fun stopServer() {
        ChatHubClient.stop()
        SessionHolder.token = ""
        SessionHolder.userId = 0
        server.shutdown()
    }

    /** Fills the sign-in form (the server URL typed into Server) and taps Sign in. */
    fun typeSignIn(user: String, password: String) {
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextClearance()
        fields[0].performTextInput(user)
        fields[1].performTextInput(password)
        if (compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size < 3) {
            compose.onNode(hasText("Server") and hasClickAction()).performScrollTo().performClick()
        }
        compose.onAllNodes(hasSetTextAction())[2].performScrollTo().performTextClearance()
        compose.onAllNodes(hasSetTextAction())[2].performTextInput(server.url)
        compose.onNode(hasText("Sign in") and hasClickAction()).performScrollTo().performClick()
    }

    fun signIn(user: String = "admin", password: String = "admin123") {
        typeSignIn(user, password)
        waitForText(if (user == "admin") "Admin home" else "Caregiver home")
    }

    fun signInCaregiver() = signIn("carol", "care123")

    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000): SemanticsNodeInteraction {
        compose.waitUntil(timeoutMs) {
            compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
        }
        return compose.onAllNodesWithText(text, substring = substring)[0]
    }

    /** Taps the first node with [text], again until the tap lands (a recomposition may replace the node). */
    fun clickText(text: String, substring: Boolean = false) {
        compose.waitUntil(10_000) { runCatching { compose.onAllNodesWithText(text, substring = substring)[0].performClick() }.isSuccess }
    }

    /** Scrolls the screen's list to the row with [text] and taps it (home tiles, list rows). */
    fun openRow(text: String) {
        // The list may still be loading, and a card that loads above it shrinks it, so a row scrolled
        // to its bottom edge can leave the screen before the tap: scroll and tap again until the tap lands.
        compose.waitUntil(10_000) {
            runCatching {
                compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text))
                compose.onAllNodesWithText(text)[0].performClick()
            }.isSuccess
        }
    }
}
