/*
 * Two assistant screens built on ToolViewModel. AiAssistantScreen uses the view model's loaded
 * data as a mutable list of question and answer pairs that each ask appends to, so the history
 * lasts as long as the view model. VoiceNoteScreen loads the facility's active residents as
 * choices, takes a transcript by speech recognition or typing, sends it for analysis, lets the
 * user edit the note that comes back and then saves it as the resident's progress note for today.
 * The save step only appears once an analysis is on screen, so the order is transcript, analyze,
 * save.
 */
package com.syleza.careagapeseniorhomes.ui.p2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.data.model.VoiceProgressNoteAnalysis
import com.syleza.careagapeseniorhomes.ui.components.Banner
import com.syleza.careagapeseniorhomes.ui.components.ToolScaffold
import com.syleza.careagapeseniorhomes.ui.components.rememberTool
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.FormTextField
import com.syleza.careagapeseniorhomes.ui.components.SectionTitle
import com.syleza.careagapeseniorhomes.ui.components.SelectField
import com.syleza.careagapeseniorhomes.ui.components.SelectOption
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str
import java.time.LocalDate

/** Questions to the assistant; each exchange stays on screen. */
@Composable
fun AiAssistantScreen(nav: NavHostController) {
    // The loader makes a fresh empty state list, so appending to it redraws the cards, and loading
    // again would start an empty history.
    val vm = rememberTool("aiAssistant") { mutableStateListOf<Pair<String, String>>() }
    val state by vm.state.collectAsState()
    val busy by vm.busy.collectAsState()
    var question by rememberSaveable { mutableStateOf("") }
    // The exchanges live in the view model: loaded once, they outlast a rotation.
    LaunchedEffect(Unit) { if (vm.state.value !is UiState.Ready) vm.refresh() }
    AppScaffold(title = "AI assistant", onBack = { nav.popBackStack() }) { modifier ->
        val exchanges = (state as? UiState.Ready)?.data ?: return@AppScaffold
        Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            // A successful ask returns null, which sets the message to null, and a failed one
            // shows its friendly message here.
            vm.Banner()
            // Each exchange is a card with the question as title and the answer below it.
            exchanges.forEach { (q, a) -> CardListItem(title = q, subtitle = a) }
            FormTextField("Question", question, { question = it }, multiline = true)
            Button(
                onClick = {
                    val q = question.trim()
                    vm.act { s ->
                        val body = JsonObject().apply { addProperty("FacilityId", s.facilityId); addProperty("UserId", s.userId); addProperty("Question", q) }
                        // On failure nothing is appended and the typed question stays for another
                        // try.
                        exchanges += q to ApiClient.p2.aiAsk(body).answer.orEmpty()
                        // Cleared only once the answer has arrived and been added.
                        question = ""
                        null
                    }
                },
                enabled = !busy && question.isNotBlank(), modifier = Modifier.fillMaxWidth().padding(16.dp),
            ) { Text(if (busy) "Asking…" else "Ask") }
        }
    }
}

/** Dictate or type a note about a resident, have it analyzed, save it as the resident's progress note. */
@Composable
fun VoiceNoteScreen(nav: NavHostController, residentId: Int) {
    // Keyed by the resident id, so each resident's voice-note screen gets its own view model.
    val vm = rememberTool("voiceNote/$residentId") { s ->
        ApiClient.api.getList("Resident", mapOf("facilityId" to s.facilityId.toString(), "status" to "Active"))
            .map { SelectOption(it.int("ResidentId"), "${it.str("FirstName")} ${it.str("LastName")}") }
    }
    val busy by vm.busy.collectAsState()
    // Starts at the route's resident id, with 0 meaning no resident chosen.
    var resident by rememberSaveable { mutableStateOf(residentId) }
    var transcript by rememberSaveable { mutableStateOf("") }
    // Held with remember, so the analysis is lost on rotation while the transcript and the note
    // survive.
    var analysis by remember { mutableStateOf<VoiceProgressNoteAnalysis?>(null) }
    var note by rememberSaveable { mutableStateOf("") }
    // The recognizer's first result is added after the transcript with a space, e.g. "fell" then
    // "at noon" gives "fell at noon", while trim drops the leading space on an empty transcript
    // and a cancelled run leaves it unchanged.
    val speech = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val heard = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
        if (result.resultCode == Activity.RESULT_OK && heard != null) transcript = "$transcript $heard".trim()
    }
    ToolScaffold(nav, "Voice note", vm) { modifier, residents ->
        Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            vm.Banner()
            // The picker appears only when the route brought no resident, and clearing it sets the
            // choice back to 0.
            if (residentId == 0) SelectField("Resident", resident, residents) { resident = it?.userId ?: 0 }
            else SectionTitle(residents.firstOrNull { it.userId == residentId }?.label.orEmpty())
            OutlinedButton(
                onClick = {
                    try {
                        // A device without a speech recognizer throws ActivityNotFoundException,
                        // and the catch turns that into a banner message.
                        speech.launch(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM))
                    } catch (e: ActivityNotFoundException) {
                        vm.refuse("Speech recognition is not available on this device; type the note.")
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            ) { Text("Dictate") }
            // The transcript stays editable, so dictation and typing can be combined.
            FormTextField("Transcript", transcript, { transcript = it }, multiline = true)
            // A blank transcript is refused before any request, and each analysis replaces the
            // note, dropping edits made to the earlier one.
            Button(
                onClick = {
                    if (transcript.isBlank()) vm.refuse("Dictate or type the note first.") else vm.act { s ->
                        val body = JsonObject().apply {
                            // Sends the current pick, which may still be 0, since only saving
                            // checks for a resident.
                            addProperty("FacilityId", s.facilityId); addProperty("ResidentId", resident); addProperty("Transcript", transcript.trim())
                        }
                        // The analysis's note becomes the editable progress note, blank if it has
                        // none.
                        analysis = ApiClient.p2.analyzeVoiceNote(body).also { note = it.note.orEmpty() }
                        // Returns null, so a success leaves no message.
                        null
                    }
                },
                enabled = !busy, modifier = Modifier.fillMaxWidth().padding(16.dp),
            ) { Text("Analyze") }
            analysis?.let { a ->
                SectionTitle("Summary")
                Text(a.summary.orEmpty(), modifier = Modifier.padding(horizontal = 16.dp))
                // The flags line appears only when the analysis flagged something.
                if (a.flags.isNotEmpty()) SectionTitle("Flagged: " + a.flags.joinToString(", "))
                FormTextField("Progress note", note, { note = it }, multiline = true)
                // Saving needs a chosen resident and a non-blank note.
                Button(
                    onClick = {
                        if (resident == 0) vm.refuse("Pick the resident.") else vm.act { s ->
                            val body = JsonObject().apply {
                                addProperty("FacilityId", s.facilityId); addProperty("ResidentId", resident)
                                // NoteDate is the device's local date in ISO form, and the author
                                // comes from the session's full name.
                                addProperty("NoteDate", LocalDate.now().toString()); addProperty("Note", note.trim()); addProperty("AuthorName", s.fullName)
                            }
                            val r = ApiClient.api.save("ProgressNote", body)
                            // A refusal from the server throws here with its message, or "Not
                            // saved.", which act catches and shows as an error.
                            check(r.Success) { r.Message ?: "Not saved." }
                            // Clearing the analysis hides the note editor and this button, and the
                            // note text stays until the next analysis replaces it.
                            analysis = null; transcript = ""
                            "Saved as a progress note."
                        }
                    },
                    enabled = !busy && note.isNotBlank(), modifier = Modifier.fillMaxWidth().padding(16.dp),
                ) { Text("Save progress note") }
            }
        }
    }
}
