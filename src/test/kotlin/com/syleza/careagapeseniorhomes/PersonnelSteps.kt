package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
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

/** Replaces the text of the form field labelled [label], once the form shows it (scrolled to it in a scrolling form). */
fun AppTestBase.type(label: String, text: String) {
    val match = hasSetTextAction() and hasText(label)
    compose.waitUntil(10_000) { compose.onAllNodes(match).fetchSemanticsNodes().isNotEmpty() }
    val field = compose.onNode(match)
    if (compose.onAllNodes(hasScrollAction() and hasAnyDescendant(match)).fetchSemanticsNodes().isNotEmpty()) field.performScrollTo()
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
