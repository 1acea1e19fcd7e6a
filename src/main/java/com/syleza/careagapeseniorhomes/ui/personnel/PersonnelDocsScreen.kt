/*
 * Lets staff open and add a person's documents. The screen reuses RecordListScreen for the
 * PersonnelDocument list and adds a file picker. A picked file becomes a multipart part and goes
 * to PersonnelDocsViewModel.upload, which uploads it, saves a PersonnelDocument record pointing at
 * it and, on success, calls back so the list view model refreshes. Upload errors reach the screen
 * through the view model's message flow and show as an error banner above the list.
 */
package com.syleza.careagapeseniorhomes.ui.personnel

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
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

/**
 * It holds the person's id for the record it saves and is built through factory, since the id has
 * to reach the constructor.
 */
class PersonnelDocsViewModel(private val personnelId: Int) : BaseViewModel() {
    /**
     * This holds the last upload error as text. It is null when there has been no upload or the
     * last one succeeded.
     */
    val message = MutableStateFlow<String?>(null)

    /** Uploads [part], records it as one of the person's documents, then calls [onDone]. */
    fun upload(part: MultipartBody.Part, onDone: () -> Unit) = launch {
        try {
            // The upload reply supplies FileName, FileUrl and ContentType, so the record can only
            // be saved after it. A failure here skips both the save and onDone.
            val file = ApiClient.p2.uploadChatFile(part)
            // FacilityId comes from the current session, and UploadedDate is today's ISO date,
            // such as 2024-03-05 in yyyy-MM-dd form.
            ApiClient.api.save("PersonnelDocument", JsonObject().apply {
                put("PersonnelId", personnelId); put("FacilityId", session().facilityId)
                put("FileName", file.FileName); put("FileUrl", file.FileUrl); put("ContentType", file.ContentType)
                put("UploadedDate", LocalDate.now().toString())
            })
            // Clears any earlier error once both calls have succeeded.
            message.value = null
            onDone()
        } catch (e: Exception) {
            // An exception from either call becomes friendlyMessage text, and onDone is not
            // called, so the list is not refreshed.
            message.value = friendlyMessage(e)
        }
    }

    companion object {
        fun factory(personnelId: Int) = viewModelFactory { initializer { PersonnelDocsViewModel(personnelId) } }
    }
}

/** The person's documents: PDFs open in the PDF viewer, other files in another app; Add uploads one. */
@Composable
fun PersonnelDocsScreen(nav: NavHostController, personnelId: Int) {
    // The query map is {personnelId=<id>}, and its toString is part of the list view model key.
    // For id 5 the key is "PersonnelDocument{personnelId=5}".
    val query = mapOf("personnelId" to "$personnelId")
    // The same list view model RecordListScreen uses (same key), refreshed after an upload.
    val list: RecordListViewModel = viewModel(key = "PersonnelDocument$query", factory = RecordListViewModel.factory("PersonnelDocument", query))
    val vm: PersonnelDocsViewModel = viewModel(factory = PersonnelDocsViewModel.factory(personnelId))
    val message by vm.message.collectAsState()
    val context = LocalContext.current
    // GetContent hands back null when the user cancels, and buildFilePart's result is nullable
    // too. Either null ends the chain with no upload. After a successful upload the list refresh
    // runs as the onDone callback.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { buildFilePart(context, it) }?.let { vm.upload(it) { list.refresh() } }
    }
    // A document counts as a PDF when its absolute URL ends in .pdf, ignoring case, or when its
    // ContentType contains "pdf", matching case. PDFs go to the in-app PDF route with the file
    // name, and other files go to an ACTION_VIEW intent. Add launches the picker for any MIME
    // type.
    RecordListScreen(
        nav, "Documents", "PersonnelDocument", query,
        rowTitle = { it.str("FileName") },
        rowSubtitle = { it.str("UploadedDate") },
        onOpen = { doc ->
            val url = ApiClient.absolute(doc.str("FileUrl"))
            if (url.endsWith(".pdf", true) || doc.str("ContentType").contains("pdf")) nav.navigate(Routes.pdf(doc.str("FileName"), url))
            else context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        },
        onAdd = { picker.launch("*/*") },
        empty = "No documents yet.",
        header = { MessageBanner(message, isError = true) },
    )
}
