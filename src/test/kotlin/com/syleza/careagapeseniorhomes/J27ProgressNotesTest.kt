/*
 * Opens a new progress note straight from the hub. An empty save is refused, and a written note is
 * stored with the author and today's date filled in without being typed.
 */
package com.syleza.careagapeseniorhomes

import java.time.LocalDate
import org.junit.Test
import org.robolectric.annotation.Config
import standin.int
import standin.str

@Config(qualifiers = "w320dp-h891dp") // Robolectric issue 8460: a text field in a dialog never idles when wider
class J27ProgressNotesTest : ResidentsTestBase() {
    @Test
    fun openAddOpensTheDialogAndTheNoteIsSaved() {
        openHub()
        openRow("New progress note")
        // A save with no text must show the validation message rather than store anything.
        clickText("Save")
        waitForText("Enter the note.")
        type("Note", "Slept through the night.")
        clickText("Save")
        waitForText("Slept through the night.")
        awaitSaved("ProgressNote") {
            // Author and date come from the signed-in account and the device clock.
            it.int("ResidentId") == 1 && it.str("AuthorName") == "Alice Admin" && it.str("NoteDate") == LocalDate.now().toString()
        }
    }
}
