package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput

/** Signs in as admin and opens [name]'s hub from the personnel list. */
fun AppTestBase.openPerson(name: String) {
    signIn()
    openRow("Personnel")
    clickText(name)
    waitForText("Facility info")
    compose.waitForIdle()
}

/** Replaces the text of the form field labelled [label]. */
fun AppTestBase.type(label: String, text: String) {
    compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText(label)).fetchSemanticsNodes().isNotEmpty() }
    val field = compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo()
    field.performTextClearance()
    field.performTextInput(text)
}

fun AppTestBase.back() {
    compose.onNodeWithContentDescription("Back").performClick()
    compose.waitForIdle()
}

/** Waits until no node shows [text] (the screen showing it has gone). */
fun AppTestBase.waitForGone(text: String) = compose.waitUntil(10_000) {
    compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()
}
