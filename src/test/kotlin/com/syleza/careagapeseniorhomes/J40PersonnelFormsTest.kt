/*
 * Edits one field on each of three personnel forms for Nina, checks each value reloads when its
 * form reopens, then checks the stored record.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Assert.assertEquals
import org.junit.Test
import standin.str

class J40PersonnelFormsTest : AppTestBase() {
    @Test
    fun eachFormSavesAndReloads() {
        openPerson("Nina Nurse")
        listOf(
            Triple("Edit", "Phone", "555-0199"),
            Triple("Facility info", "Shift", "Night"),
            Triple("Other info", "Emergency contact", "Sam Nurse"),
        ).forEach { (page, label, value) ->
            clickText(page)
            type(label, value)
            clickText("Save")
            // Save vanishing shows the form closed, and Documents then shows the hub is back
            // before the form is reopened.
            waitForGone("Save")
            waitForText("Documents")
            compose.waitForIdle()
            clickText(page)
            waitForText(value)
            back()
        }
        // Nina is Personnel record 2, and the Emergency contact label is stored as
        // EmergencyContactName.
        val nina = server.store.get("Personnel", 2)!!
        assertEquals(listOf("555-0199", "Night", "Sam Nurse"), listOf("Phone", "Shift", "EmergencyContactName").map { nina.str(it) })
    }
}
