/*
 * Lists facility activities and adds one. It checks the new activity is stored for the facility
 * and not for any resident.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Test
import org.robolectric.annotation.Config
import standin.int
import standin.str

@Config(qualifiers = "w320dp-h891dp") // Robolectric issue 8460: a text field in a dialog never idles when wider
class J25ActivitiesTest : ResidentsTestBase() {
    @Test
    fun facilityActivitiesListAndAdd() {
        signIn()
        openRow("Activities")
        waitForText("Bingo afternoon")
        tapAdd()
        type("Activity", "Music hour")
        clickText("Save")
        waitForText("Music hour")
        // ResidentId 0 together with FacilityId 1 is the form this test expects for an activity
        // added from the facility list.
        awaitSaved("ResidentActivity") { it.str("Title") == "Music hour" && it.int("ResidentId") == 0 && it.int("FacilityId") == 1 }
    }
}
