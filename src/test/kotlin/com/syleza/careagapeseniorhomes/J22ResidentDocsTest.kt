package com.syleza.careagapeseniorhomes

import android.content.Intent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Upload's answer comes from api/ChatFile/Upload of the chat issue: here only its file pick is checked. */
class J22ResidentDocsTest : ResidentsTestBase() {
    @Test
    fun documentsListOpensAPdfAndAddPicksAFile() {
        openHub()
        openRow("Documents")
        clickText("Admission agreement.pdf")
        assertTrue(viewedPdfText().contains("Admission agreement signed"))
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Admission agreement.pdf")
        tapAdd()
        compose.waitForIdle()
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(compose.activity).nextStartedActivityForResult.intent.action)
    }
}
