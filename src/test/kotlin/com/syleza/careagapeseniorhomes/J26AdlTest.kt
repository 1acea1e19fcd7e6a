/*
 * Lists a resident's ADL entries, shown as "activity — assistance", and records a new entry. It
 * checks that the stored entry got a date even though none was typed.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Test
import org.robolectric.annotation.Config
import standin.int
import standin.str

@Config(qualifiers = "w320dp-h891dp") // Robolectric issue 8460: a text field in a dialog never idles when wider
class J26AdlTest : ResidentsTestBase() {
    @Test
    fun adlEntriesAndOneRecorded() {
        openHub()
        openRow("ADL")
        waitForText("Bathing — some help")
        tapAdd()
        type("Activity", "Eating")
        type("Assistance", "full help")
        clickText("Save")
        waitForText("Eating — full help")
        // EntryDate is never typed by the test, so it must be filled in when the entry is saved.
        awaitSaved("AdlEntry") { it.int("ResidentId") == 1 && it.str("Activity") == "Eating" && it.str("EntryDate").isNotBlank() }
    }
}
