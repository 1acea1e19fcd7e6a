/*
 * Checks that a face photo for the signed-in caregiver is taken through the camera and saved.
 * Robolectric records the camera intent instead of launching a camera app, so the test answers
 * that intent itself with a small bitmap and then checks the server stored one enrolment.
 */
package com.syleza.careagapeseniorhomes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class J08FaceEnrolTest : AppTestBase() {
    @Test
    fun photoFromTheCameraIsUploadedAndAnswered() {
        signInCaregiver()
        openRow("My profile")
        clickText("Face enrolment")
        clickText("Take photo")
        val shadow = shadowOf(compose.activity)
        val started = shadow.nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        val photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        // The bitmap goes in the "data" extra, where a camera thumbnail is returned. The
        // confirmation text repeats its 64×48 size.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        waitForText("Face photo saved for Carol Caregiver (64×48).")
        assertEquals(1, server.store.all("FaceEnrolment").size)
    }
}
