/*
 * Lists a resident's ResidentDocument records and adds new ones from a file the user picks. The
 * add button opens the system content picker for any file type. The chosen Uri becomes a multipart
 * part, which ResidentDocsViewModel.upload sends in two calls: it uploads the file first, then
 * saves a ResidentDocument record that points at the returned FileName and FileUrl. The view
 * model's message is the only state the two share, and the list's header banner shows it. Tapping
 * a row opens a PDF in the app's own viewer route and hands any other file to an outside app.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import com.syleza.careagapeseniorhomes.ui.components.RecordListScreen
import com.syleza.careagapeseniorhomes.ui.components.RecordListViewModel
import com.syleza.careagapeseniorhomes.ui.components.buildFilePart
import com.syleza.careagapeseniorhomes.ui.components.put
import com.syleza.careagapeseniorhomes.ui.components.str
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MultipartBody

/** Uploads a file and records it as the resident's document. */
class ResidentDocsViewModel : BaseViewModel() {
    /**
     * Outcome of the last upload. The banner shows it as an error unless it begins with
     * "Uploaded".
     */
    val message = MutableStateFlow<String?>(null)

    /**
     * The file goes up first because the record needs the FileName and FileUrl from that reply.
     * onDone runs after the save whether or not result.Success is true, but not when a call
     * throws.
     */
    fun upload(residentId: Int, part: MultipartBody.Part?, onDone: () -> Unit) = launch {
        // A null part ends the call before any network request.
        if (part == null) { message.value = "That file cannot be read."; return@launch }
        try {
            // The reply is re-read as a JsonObject through gson, so str can read its fields
            // whatever type uploadChatFile returns.
            val file = ApiClient.gson.toJsonTree(ApiClient.p2.uploadChatFile(part)).asJsonObject
            val doc = JsonObject()
            doc.put("FacilityId", session().facilityId)
            doc.put("ResidentId", residentId)
            doc.put("FileName", file.str("FileName"))
            doc.put("FileUrl", file.str("FileUrl"))
            // ISO yyyy-MM-dd form of the device's local date.
            doc.put("UploadedDate", LocalDate.now().toString())
            val result = ApiClient.api.save("ResidentDocument", doc)
            // On failure the server's Message is used, or "Not saved." when it has none.
            message.value = if (result.Success) "Uploaded ${file.str("FileName")}." else result.Message ?: "Not saved."
            onDone()
        } catch (e: Exception) {
            message.value = friendlyMessage(e)
        }
    }
}

/** The resident's documents; a tap opens one, add uploads a file. */
@Composable
fun ResidentDocsScreen(nav: NavHostController, residentId: Int) {
    val context = LocalContext.current
    val query = mapOf("residentId" to residentId.toString())
    // The key includes the query map, so each resident gets its own list view model. For resident
    // 5 the key is "ResidentDocument{residentId=5}".
    val list: RecordListViewModel = viewModel(key = "ResidentDocument$query", factory = RecordListViewModel.factory("ResidentDocument", query))
    val vm: ResidentDocsViewModel = viewModel()
    val message by vm.message.collectAsState()
    // GetContent hands back null when the user backs out, and then nothing is uploaded.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) vm.upload(residentId, buildFilePart(context, uri)) { list.refresh() }
    }
    // onOpen checks only the file name's extension, ignoring case. "Scan.PDF" goes to Routes.pdf
    // with the absolute URL; "photo.jpg" goes to an ACTION_VIEW intent.
    RecordListScreen(
        nav, "Documents", "ResidentDocument", query,
        rowTitle = { it.str("FileName") }, rowSubtitle = { it.str("UploadedDate") },
        onOpen = { doc ->
            val url = ApiClient.absolute(doc.str("FileUrl"))
            if (doc.str("FileName").endsWith(".pdf", ignoreCase = true)) nav.navigate(Routes.pdf(doc.str("FileName"), url))
            else context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        },
        onAdd = { picker.launch("*/*") },
        empty = "No documents yet.",
        header = { MessageBanner(message, isError = message?.startsWith("Uploaded") != true) },
    )
}
