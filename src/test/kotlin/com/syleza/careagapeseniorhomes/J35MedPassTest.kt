/*
 * Covers the caregiver med pass: recording a dose online, queueing one while offline and sending
 * the queue with Retry. It also covers server refusals of doses the app has already accepted. The
 * @Before hook adds a mock-server handler that disconnects every /api/ request while the shared
 * offline flag is true, so each test goes offline and back by flipping the flag. Tests also change
 * the server's store in the middle of a flow, which makes the server refuse a dose after it was
 * queued or picked on the device.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.int

class J35MedPassTest : AppTestBase() {
    /**
     * Read by the handler on each request, so setting it takes effect on the next call.
     */
    private var offline = false

    /**
     * Index 0 picks the first Back node in case more than one has this description.
     */
    private fun back() = compose.onAllNodesWithContentDescription("Back")[0].performClick()

    /**
     * Two Back taps leave the med pass and opening it again reloads the list, which is how each
     * test makes the app notice the server is gone or back.
     */
    private fun reopenMedPass() {
        back(); back()
        openRow("Med pass")
    }

    /**
     * Opens the dose, picks its outcome and confirms it in the dialog.
     */
    private fun record(drug: String, status: String) {
        clickText(drug)
        clickText(status)
        clickText("Confirm")
    }

    @Before
    fun dropConnectionsWhileOffline() {
        // the stand-in drops every API connection while offline, as a phone out of range sees it
        server.raw += { r -> if (offline && r.path!!.startsWith("/api/")) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) else null }
    }

    @Test
    fun recordQueueWhileOfflineAndRejection() {
        signInCaregiver()
        openRow("Med pass")
        record("Lisinopril 10 mg PO", "Given")
        waitForText("Given at", substring = true)
        assertEquals(1, server.store.all("MedPassRecord").size)

        offline = true
        reopenMedPass()
        // With the server gone, the app shows the list it loaded earlier along with that list's
        // age.
        waitForText("Offline - this list is from 0 minutes ago")
        record("Metformin 500 mg PO", "Missed")
        waitForText("1 pass waiting to sync")
        // The offline pass is only queued, so the store still has the one online record.
        assertEquals(1, server.store.all("MedPassRecord").size)

        offline = false
        reopenMedPass()
        clickText("Retry")
        // The queue banner vanishing shows the queued pass was sent.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1 pass waiting to sync").fetchSemanticsNodes().isEmpty() }
        assertEquals(2, server.store.all("MedPassRecord").size)

        // the witness leaves the facility before the controlled dose reaches the server
        clickText("Lorazepam 0.5 mg PO")
        clickText("Given")
        clickText("Select…")
        clickText("Nina Nurse")
        // The picked witness is moved to another facility after being chosen but before Confirm,
        // so the server refuses the dose.
        server.store.get("User", 3)!!.addProperty("FacilityId", 2)
        clickText("Confirm")
        waitForText("Not recorded: 21:00 · Walter Brooks", substring = true)
        waitForText("only be given with a witness", substring = true)
        clickText("OK")
        // Dismissing the refusal with OK removes the not-recorded notice, and the store count
        // below stays at 2.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Not recorded", substring = true).fetchSemanticsNodes().isEmpty() }
        assertEquals(2, server.store.all("MedPassRecord").size)
    }

    @Test
    fun aWitnessPickedInADismissedDialogIsNotKept() {
        signInCaregiver()
        openRow("Med pass")
        clickText("Lorazepam 0.5 mg PO")
        clickText("Given")
        clickText("Select…")
        clickText("Nina Nurse")
        // Closes the dose dialog with back, discarding the witness picked in it.
        compose.runOnUiThread { ShadowDialog.getLatestDialog().onBackPressed() }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Confirm").fetchSemanticsNodes().isEmpty() }
        // Reopening Given must start with no witness, so Confirm is refused on the device and
        // nothing is stored.
        clickText("Given")
        clickText("Confirm")
        waitForText("A witness is required when giving a controlled medication.")
        assertEquals(0, server.store.all("MedPassRecord").size)
    }

    @Test
    fun retryGoesOnPastARefusedDose() {
        signInCaregiver()
        openRow("Med pass")
        waitForText("Lisinopril 10 mg PO")
        offline = true
        record("Lisinopril 10 mg PO", "Given")
        waitForText("1 pass waiting to sync")
        back()
        record("Metformin 500 mg PO", "Given")
        // Both doses are queued while offline.
        waitForText("2 passes waiting to sync")
        // the first dose's order is discontinued before the server is back
        server.store.get("MedicationOrder", 1)!!.addProperty("Status", "Discontinued")
        offline = false
        reopenMedPass()
        clickText("Retry")
        waitForText("This dose is not on today's med pass.", substring = true)
        // The queue still empties after the refusal.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("waiting to sync", substring = true).fetchSemanticsNodes().isEmpty() }
        // Only the second dose, with MedPassId 200, is stored; the refused first dose is not.
        assertEquals(listOf(200), server.store.all("MedPassRecord").map { it.int("MedPassId") })
    }
}
