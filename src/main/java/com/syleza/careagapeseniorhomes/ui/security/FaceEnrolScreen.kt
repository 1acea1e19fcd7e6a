/*
 * Takes a camera photo and uploads it for face enrolment, then shows the server's reply. The
 * screen starts the TakePicturePreview contract and passes any non-null bitmap to the view model's
 * upload. It renders four flows from the view model: the last photo, a busy flag that disables the
 * button, and a message with its error flag for the banner. A cancelled capture gives null and
 * starts nothing.
 */
package com.syleza.careagapeseniorhomes.ui.security

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.data.api.FaceEnrolApi
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Uploads the photo taken for face enrolment (api/FaceEnrol/Upload) and keeps the server's answer. */
class FaceEnrolViewModel : BaseViewModel() {
    /**
     * Set at the start of upload, so the preview shows even when the upload fails.
     */
    val photo = MutableStateFlow<Bitmap?>(null)
    val uploading = MutableStateFlow(false)
    val message = MutableStateFlow<String?>(null)
    val messageIsError = MutableStateFlow(false)

    /**
     * Compresses the bitmap to JPEG at quality 90 and posts it as the multipart part "file" with
     * the file name face.jpg. A reply with Success false is shown as an error with the server's
     * message, and any exception is shown as an error too. The finally block clears the busy flag
     * on every path.
     */
    fun upload(bitmap: Bitmap) = launch {
        photo.value = bitmap
        uploading.value = true
        try {
            val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            val part = MultipartBody.Part.createFormData("file", "face.jpg", bytes.toRequestBody("image/jpeg".toMediaType()))
            val result = FaceEnrolApi.create().upload(part)
            messageIsError.value = !result.Success
            message.value = result.Message
        } catch (e: Exception) {
            messageIsError.value = true
            message.value = friendlyMessage(e)
        } finally {
            uploading.value = false
        }
    }
}

/** Face enrolment: take a photo with the camera, upload it, show the server's answer. */
@Composable
fun FaceEnrolScreen(nav: NavHostController) {
    val vm: FaceEnrolViewModel = viewModel()
    val photo by vm.photo.collectAsState()
    val uploading by vm.uploading.collectAsState()
    val message by vm.message.collectAsState()
    val isError by vm.messageIsError.collectAsState()
    // TakePicturePreview returns a small Bitmap, or null when the user backs out; only a non-null
    // result reaches upload.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { it?.let(vm::upload) }
    AppScaffold(title = "Face enrolment", onBack = { nav.popBackStack() }) { modifier ->
        Column(modifier.fillMaxSize().padding(16.dp)) {
            Text("Take a clear photo of your face, looking at the camera.")
            MessageBanner(message, isError)
            photo?.let { Image(it.asImageBitmap(), contentDescription = "Photo", modifier = Modifier.fillMaxWidth().height(240.dp)) }
            // Disabled while uploading, so a second photo cannot start another upload alongside
            // the first.
            Button(onClick = { camera.launch(null) }, enabled = !uploading, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
                Text(if (uploading) "Uploading…" else "Take photo")
            }
        }
    }
}
