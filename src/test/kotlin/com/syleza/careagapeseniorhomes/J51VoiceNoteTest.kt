/*
 * Checks the voice note flow. It picks Walter Brooks and dictates through the speech recognizer,
 * which Robolectric answers with a transcript. It then analyzes the note for flags and saves it as
 * a progress note for that resident.
 */
package com.syleza.careagapeseniorhomes

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.int
import standin.str

class J51VoiceNoteTest : AppTestBase() {
    @Test
    fun dictatedNoteIsAnalyzedAndSavedForPickedResident() {
        signIn()
        openRow("Voice note")
        clickText("Select…")
        clickText("Walter Brooks")
        clickText("Dictate")
        val shadow = shadowOf(compose.activity)
        val asked = shadow.nextStartedActivityForResult
        // Dictate must start the platform speech recognizer for a result, and that same intent is
        // answered with the transcript in EXTRA_RESULTS.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        val heard = arrayListOf("walter had a fall in the hallway. No bruise seen")
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard))
        waitForText("Analyze").performScrollTo().performClick()
        waitForText("Flagged: fall, bruise")
        waitForText("Save progress note").performScrollTo().performClick()
        waitForText("Saved as a progress note.")
        val note = server.store.all("ProgressNote").single { it.int("ProgressNoteId") >= 1000 }
        assertEquals(2, note.int("ResidentId"))
        // The saved note capitalizes the transcript, ends it with a period and appends the flagged
        // words.
        assertEquals("Walter had a fall in the hallway. No bruise seen. Flagged: fall, bruise.", note.str("Note"))
        assertEquals("Alice Admin", note.str("AuthorName"))
    }
}
