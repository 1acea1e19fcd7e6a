/*
 * Asks the assistant two questions, checks both answers quote the facility's figures, and checks
 * the first question stays on screen.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Test

class J50AiAssistantTest : AppTestBase() {
    @Test
    fun answersFromFacilityFiguresAndKeepsExchanges() {
        signIn()
        openRow("AI assistant")
        ask("How many active residents do we have?")
        waitForText("Sunrise Manor has 3 active residents.")
        ask("How many rooms?")
        waitForText("Sunrise Manor has 3 rooms.")
        waitForText("How many active residents do we have?")
    }

    /**
     * type clears the field first, so each question replaces the last.
     */
    private fun ask(question: String) {
        type("Question", question)
        clickText("Ask")
    }
}
