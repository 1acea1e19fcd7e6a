/*
 * Renders the medication-pass screen, reading every piece of data from MedPassViewModel state
 * flows and sending recordings back through vm.record. Below a fixed facility and date band, it
 * stacks a message banner, an offline cache warning, the outbox banner and then one of three
 * bodies: a loading or error box, a sorted list of doses, or a single focused dose chosen by
 * focusedId. Status buttons in DoseFocus go through startRecord. A dose that is already recorded
 * first passes through the correction dialog, and then the note and witness dialog decides whether
 * vm.record is called. The dialog state is held locally with remember, and pending, noteText and
 * witnessId are cleared together every time that dialog closes.
 */
package com.syleza.careagapeseniorhomes.ui.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.core.MedPassOutbox
import com.syleza.careagapeseniorhomes.core.PacificTime
import com.syleza.careagapeseniorhomes.data.model.MedPassItem
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.EmptyBox
import com.syleza.careagapeseniorhomes.ui.components.ErrorBox
import com.syleza.careagapeseniorhomes.ui.components.LoadingBox
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import com.syleza.careagapeseniorhomes.ui.components.SelectField
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.theme.BrandPrimary
import com.syleza.careagapeseniorhomes.ui.theme.BrandWarning
import com.syleza.careagapeseniorhomes.ui.theme.CkFontSize
import com.syleza.careagapeseniorhomes.ui.theme.DangerRed
import com.syleza.careagapeseniorhomes.ui.theme.SuccessGreen
import com.syleza.careagapeseniorhomes.ui.theme.TextMuted
import com.syleza.careagapeseniorhomes.ui.theme.TopBarSurface

// ------------------------------------------------------------------ shared parts

/** Why doses went unsent, with a retry (only while online) and a way to clear them. */
@Composable
private fun OutboxBanner(
    online: Boolean,
    queued: Int,
    rejected: List<MedPassOutbox.Entry>,
    onRetry: () -> Unit,
    onDismissRejected: (String) -> Unit,
) {
    // Renders nothing at all when there are no queued and no rejected entries, so the column and
    // its padding take no space. For example, queued = 0 with an empty rejected list returns at
    // once.
    if (queued == 0 && rejected.isEmpty()) return
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
    ) {
        // The amber summary card appears only for a positive count; rejected entries are shown
        // separately below, each on its own card.
        if (queued > 0) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = BrandWarning.copy(alpha = 0.15f)),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // Picks singular or plural wording from the count: queued = 1 gives "1
                        // pass waiting to sync", and queued = 3 gives "3 passes waiting to sync".
                        Text(
                            text = if (queued == 1) "1 pass waiting to sync" else "$queued passes waiting to sync",
                            fontWeight = FontWeight.Bold,
                            fontSize = CkFontSize.body,
                        )
                        // The caption follows the online flag, so the same queued count reads as
                        // "sending" or as "saved on this phone" depending on connectivity.
                        Text(
                            text = if (online) {
                                "Sending now."
                            } else {
                                "No signal. They are saved on this phone with the time you recorded them, and will send when you are back in range."
                            },
                            color = TextMuted,
                            fontSize = CkFontSize.caption,
                        )
                    }
                    // Retry is only offered while online.
                    if (online) TextButton(onClick = onRetry) { Text("Retry") }
                }
            }
        }
        // Draws one red card per rejected entry. A missing label falls back to "med pass", so the
        // card still names something.
        rejected.forEach { entry ->
            Card(
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = DangerRed.copy(alpha = 0.12f)),
            ) {
                Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
                    Text("Not recorded: ${entry.label ?: "med pass"}",
                        color = DangerRed, fontSize = CkFontSize.body, fontWeight = FontWeight.Bold)
                    // A null rejectedMessage renders as an empty caption rather than being
                    // skipped, which keeps the card layout the same for every entry.
                    Text(entry.rejectedMessage ?: "", color = TextMuted, fontSize = CkFontSize.caption)
                    Text("Enter this on the web Med Pass screen as a late entry.",
                        color = TextMuted, fontSize = CkFontSize.caption)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Passes only the entry's clientEntryId upward. MedPassScreen wires this
                        // to vm.dismissRejected, so the card goes away only once the outbox flow
                        // stops including that entry.
                        TextButton(onClick = { onDismissRejected(entry.clientEntryId) }) { Text("OK") }
                    }
                }
            }
        }
    }
}

// ============================================================ entry

@Composable
fun MedPassScreen(
    nav: NavHostController,
    vm: MedPassViewModel = viewModel(),
) {
    // Each collectAsState subscribes to a view-model flow, and any new emission recomposes this
    // screen with the latest value.
    val passes by vm.passes.collectAsState()
    val facilityName by vm.facilityName.collectAsState()
    val message by vm.message.collectAsState()
    val messageIsError by vm.messageIsError.collectAsState()
    val outbox by vm.outbox.collectAsState()
    val online by vm.online.collectAsState()
    val cacheAge by vm.cacheAge.collectAsState()

    // Pending status to confirm with a note / witness.
    var pending by remember { mutableStateOf<PendingRecord?>(null) }
    // Note text is shared by every pending dialog. It is cleared whenever a pending record is
    // opened or the dialog closes, so text from one dose never carries over to another.
    var noteText by remember { mutableStateOf("") }
    // Holds the userId of the chosen witness option; null means no witness has been picked yet.
    var witnessId by remember { mutableStateOf<Int?>(null) }
    val witnesses by vm.witnesses.collectAsState()

    // While non-null, this shows the "Cannot record here" dialog; either OK or dismissing sets it
    // back to null.
    var controlledAlert by remember { mutableStateOf<MedPassItem?>(null) }
    // Holds a record request for a dose that is already recorded. Confirming moves it into
    // pending, and Cancel drops it without recording.
    var correctionConfirm by remember { mutableStateOf<PendingRecord?>(null) }

    // The dose the phone view shows in focus (one medication at a time). 0 = list of doses.
    var focusedId by remember { mutableStateOf(0) }

    // Remember has no keys here, so the date label is computed when the screen enters composition
    // and is not recomputed on later recompositions.
    val todayLabel = remember { PacificTime.todayLabel() }

    // Keyed on Unit, so this runs once when the screen is first composed. It loads the doses and
    // the witness options that the controlled-dose picker needs.
    LaunchedEffect(Unit) {
        vm.refresh()
        vm.loadWitnesses()
    }

    // "Cannot record" for a controlled med.
    controlledAlert?.let {
        // The dialog stays up until one of its two dismiss paths clears controlledAlert.
        AlertDialog(
            onDismissRequest = { controlledAlert = null },
            confirmButton = { TextButton(onClick = { controlledAlert = null }) { Text("OK") } },
            title = { Text("Cannot record here") },
            text = {
                Text("This is a controlled substance. Record it through the app that has a witness to confirm the dose.")
            },
        )
    }

    // Correction warning (dose already recorded) — proceed to re-record.
    correctionConfirm?.let { c ->
        AlertDialog(
            onDismissRequest = { correctionConfirm = null },
            confirmButton = {
                TextButton(onClick = {
                    pending = c; noteText = ""; correctionConfirm = null
                }) { Text("Record anyway") }
            },
            dismissButton = {
                TextButton(onClick = { correctionConfirm = null }) { Text("Cancel") }
            },
            title = { Text("Already recorded") },
            text = {
                Text("${c.item.drugLine ?: ""} is already recorded as ${c.item.status}. Record a correction?")
            },
        )
    }

    // Note/witness modal — Given/Refused/Held/Missed/NA. Notes required for exceptions;
    // a controlled dose that is given requires a witness.
    pending?.let { p ->
        val alreadyRecorded = p.item.isRecorded
        // The final gate before vm.record. Validation failures keep the dialog open and only post
        // a banner message, while a successful confirm or any dismissal clears all three pieces of
        // dialog state.
        AlertDialog(
            onDismissRequest = { pending = null; noteText = ""; witnessId = null },
            confirmButton = {
                TextButton(onClick = {
                    if (p.notesRequired && noteText.isBlank()) {
                        // The isBlank check treats a note made only of spaces as missing. The
                        // dialog stays open and the message shows in the MessageBanner under the
                        // top band.
                        vm.message.value = "A note is required for ${p.status}."
                    } else if (p.item.isControlled && p.status == "Given" && witnessId == null) {
                        // Sets the error flag along with the text, so the banner shows this as an
                        // error.
                        vm.messageIsError.value = true
                        vm.message.value = "A witness is required when giving a controlled medication."
                    } else {
                        // Sends null instead of an empty note: "  " becomes null, while "spat out"
                        // is passed through as written. The witnessId is null for non-controlled
                        // doses, because the picker never appears for them.
                        vm.record(p.item, p.status, noteText.ifBlank { null }, witnessId)
                        pending = null; noteText = ""; witnessId = null
                    }
                }) { Text("Confirm") }
            },
            dismissButton = {
                TextButton(onClick = {
                    // Without a required note or witness, the dose is recorded without a note.
                    if (!p.notesRequired && (!p.item.isControlled || p.status != "Given")) {
                        // Records with no note only when nothing is required. For example, Given
                        // or Missed on a non-controlled dose is recorded here, but a controlled
                        // Given or a Refused just closes the dialog without recording.
                        vm.record(p.item, p.status, null)
                    }
                    pending = null; noteText = ""; witnessId = null
                }) {
                    // Uses the same condition as the click handler, so the button reads "Skip
                    // note" exactly when tapping it records the dose, and "Cancel" when it
                    // discards.
                    Text(if (!p.notesRequired && (!p.item.isControlled || p.status != "Given")) "Skip note" else "Cancel")
                }
            },
            title = { Text(p.status) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The witness picker is shown for every status of a controlled dose, but
                    // Confirm enforces a witness only when the status is Given.
                    if (p.item.isControlled) {
                        Text("Controlled substance - witness required",
                            color = DangerRed, fontWeight = FontWeight.SemiBold)
                        // Choosing an option stores its userId; an option callback of null clears
                        // the selection back to "no witness".
                        SelectField(
                            label = "WITNESS (REQUIRED)",
                            selectedId = witnessId,
                            options = witnesses,
                            onSelect = { witnessId = it?.userId },
                        )
                    }
                    if (p.notesRequired) {
                        // Appears only for statuses DoseFocus flags as needing notes. Refused and
                        // Held get the label "Note", and other required statuses such as
                        // NotAvailable get "Reason (required)"; all of them are enforced as
                        // required on Confirm.
                        OutlinedTextField(
                            value = noteText,
                            onValueChange = { noteText = it },
                            label = { Text(if (p.status in listOf("Refused", "Held")) "Note" else "Reason (required)") },
                            singleLine = false,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // The correction warning is repeated in both branches, so it shows for an
                        // already-recorded dose whether or not a note field is present.
                        if (alreadyRecorded) {
                            Text("This time slot was already recorded. Recording again adds a *correction entry* — it does not overwrite the original.",
                                fontSize = CkFontSize.caption, color = DangerRed)
                        }
                    } else if (alreadyRecorded) {
                        // Covers already-recorded doses whose status needs no note, such as a
                        // Given correction.
                        Text("This time slot was already recorded. Recording again adds a *correction entry* — it does not overwrite the original.",
                            fontSize = CkFontSize.caption, color = DangerRed)
                    }
                }
            },
        )
    }

    // Already-recorded doses ask for a correction first.
    val startRecord: (MedPassItem, String, Boolean) -> Unit = { item, status, notesRequired ->
        val c = PendingRecord(item, status, notesRequired)
        if (item.isRecorded) correctionConfirm = c else { pending = c; noteText = "" }
    }

    // One scaffold for the list, a dose and loading. Back leaves the screen from the list,
    // or returns to the list from a dose.
    val topTitle = if (focusedId == 0) "Med pass" else "This dose"
    // Back has two levels: from the list it pops the navigation stack, and from a focused dose it
    // only resets focusedId to 0, which returns to the list.
    val onTopBack: () -> Unit = { if (focusedId == 0) { nav.popBackStack() } else { focusedId = 0 } }
    // AppScaffold supplies the modifier for the content area, and the whole body below is laid out
    // inside it.
    AppScaffold(topTitle, onTopBack) { modifier ->
        Column(modifier.fillMaxSize()) {
            // Facility/date band — below the top bar, fixed regardless of focus.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TopBarSurface)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                // A blank facility name shows the placeholder "Facility" instead of an empty line.
                Text(
                    text = facilityName.ifBlank { "Facility" },
                    color = Color.White,
                    fontSize = CkFontSize.body,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = todayLabel,
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = CkFontSize.caption,
                )
            }

            // Shows whatever validation or view-model message is current; the flag chooses error
            // styling.
            MessageBanner(message, messageIsError)

            // Cached-copy disclosure. A med pass loaded from the on-device cache is NOT
            // live — another caregiver may have given a dose since — so say exactly that,
            // plainly and upfront, while offline.
            cacheAge?.let { age ->
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .background(DangerRed.copy(alpha = 0.12f))
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                ) {
                    // The band appears only while cacheAge is non-null, and its value is inserted
                    // into the heading as given.
                    Text("Offline - this list is $age",
                        color = DangerRed, fontSize = CkFontSize.body, fontWeight = FontWeight.Bold)
                    Text("It may not show doses another caregiver has given since. Check with them before giving anything you are unsure about.",
                        color = TextMuted, fontSize = CkFontSize.caption)
                }
            }

            // Status: doses waiting to sync + doses that could not be saved.
            OutboxBanner(
                online = online,
                queued = outbox.count { !it.isRejected },
                rejected = outbox.filter { it.isRejected },
                onRetry = { vm.retrySync() },
                onDismissRejected = { vm.dismissRejected(it) },
            )

            // Body: loading, error, or the doses.
            when (val state = passes) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorBox(state.message) { vm.refresh() }
                is UiState.Ready -> {
                    // Looks up the focused dose in the current list. When no dose has that id,
                    // firstOrNull returns null and the list or empty box is shown instead.
                    val focusedDose = state.data.firstOrNull { it.medPassId == focusedId }
                    when {
                        // Dose focus: ONE medication at a time. (Empty is handled below.)
                        focusedDose != null -> DoseFocus(
                            item = focusedDose,
                            onStatus = { item, status, notes -> startRecord(item, status, notes) },
                        )
                        // Checked after focus, so an empty list only matters when no dose is
                        // focused.
                        state.data.isEmpty() -> EmptyBox(
                            "No medications scheduled for today. " +
                                "Pull to refresh after orders are added.",
                        )
                        // Doses list: tap a dose to open it.
                        else -> {
                            // Orders the list so that unrecorded doses come first (false sorts
                            // before true), then controlled doses within each group (descending
                            // puts true first), then alphabetically by headerLine. For example, an
                            // unrecorded controlled dose comes before an unrecorded regular one,
                            // which comes before any recorded dose.
                            val sorted = state.data.sortedWith(
                                compareBy<MedPassItem> { it.isRecorded }
                                    .thenByDescending { it.isControlled }
                                    .thenBy { it.headerLine },
                            )
                            LazyColumn {
                                // Keying on medPassId keeps each row's identity when the sort
                                // order changes after a refresh.
                                items(sorted, key = { it.medPassId }) { item ->
                                    Card(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 12.dp, vertical = 4.dp)
                                            .clickable { focusedId = item.medPassId },
                                    ) {
                                        Row(
                                            modifier = Modifier.fillMaxWidth().padding(12.dp),
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            Column(modifier = Modifier.weight(1f)) {
                                                Text(item.headerLine, fontWeight = FontWeight.Bold, fontSize = CkFontSize.body)
                                                Text(item.drugLine ?: "", fontSize = CkFontSize.body)
                                            }
                                            // A null status shows no text, but it is still colored
                                            // by the pending rules in medPassStatusColor.
                                            Text(
                                                item.status ?: "",
                                                color = medPassStatusColor(item.status, item.canRecordInApp, item.isControlled),
                                                fontSize = CkFontSize.caption,
                                                fontWeight = FontWeight.SemiBold,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } // end Column
    } // end AppScaffold
}


// ---------------- Dose detail ----------------

/** The focused dose: time, drug and directions, with the status buttons. */
@Composable
private fun DoseFocus(
    item: MedPassItem,
    onStatus: (MedPassItem, String, Boolean) -> Unit,
) {
    // Everything is shown for one dose only; status taps are passed up through onStatus to
    // startRecord, with no recording done here.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Header line first, then the drug line, then directions.
        Text(
            item.headerLine,
            color = BrandPrimary,
            fontSize = CkFontSize.titleSmall,
            fontWeight = FontWeight.Bold,
        )
        Text(
            item.drugLine ?: "",
            fontSize = CkFontSize.titleSmall,
            fontWeight = FontWeight.SemiBold,
        )
        // Directions appear only when present and not blank, so an empty string adds no gap to the
        // spaced column.
        item.instructions?.takeIf { it.isNotBlank() }?.let { Text(it, color = TextMuted, fontSize = CkFontSize.body) }
        if (item.isControlled) {
            Text("Controlled — a witness must confirm a given dose", color = DangerRed, fontWeight = FontWeight.SemiBold)
        }
        // The recorded details show only for a recorded dose that also has non-blank info.
        if (item.isRecorded) item.recordedInfo?.takeIf { it.isNotBlank() }?.let { Text(it, color = TextMuted, fontSize = CkFontSize.body) }

        // Without canRecordInApp, the detail is read-only and no status buttons are drawn.
        if (item.canRecordInApp) {
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The Boolean passed with each status is notesRequired. Given needs no note, while
                // Refused and Held require one.
                StatusBtn("Given") { onStatus(item, "Given", false) }
                StatusBtn("Refused") { onStatus(item, "Refused", true) }
                StatusBtn("Held") { onStatus(item, "Held", true) }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Missed is recorded without a required note. The N/A button sends the status
                // value "NotAvailable" rather than its label, and it requires a note.
                StatusBtn("Missed") { onStatus(item, "Missed", false) }
                StatusBtn("N/A") { onStatus(item, "NotAvailable", true) }
            }
        }
    }
}

/** A proportional, readable status button. Given is filled; the rest are outlined. */
@Composable
private fun RowScope.StatusBtn(label: String, onClick: () -> Unit) {
    // Only the exact label "Given" gets the filled style; any other label is drawn outlined.
    val given = label == "Given"
    Button(
        onClick = onClick,
        modifier = Modifier.weight(1f).height(48.dp),
        colors = if (given) ButtonDefaults.buttonColors(
            containerColor = BrandPrimary, contentColor = Color.White,
        ) else ButtonDefaults.buttonColors(
            containerColor = Color.White, contentColor = BrandPrimary,
        ),
        border = if (given) null else BorderStroke(1.dp, BrandPrimary),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
    ) {
        // A single line and tight horizontal padding keep each label on one row inside the
        // equal-weight buttons.
        Text(label, fontSize = CkFontSize.bodyCompact, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

/**
 * Status pill color: given→green, refused/held→amber, missed→red, N/A→gray; a pending
 * dose is red when controlled, green when it can be recorded in the app, else gray.
 */
@Composable
private fun medPassStatusColor(statusLabel: String?, canRecordInApp: Boolean, isControlled: Boolean): Color {
    // Normalizes the label before prefix matching. For example, null becomes "" and " Refused "
    // becomes "refused", which matches the "refus" prefix.
    val s = (statusLabel ?: "").trim().lowercase()
    // The branches are checked in order, so a recognized status always wins over the dose flags. A
    // recorded "Given" is green even for a controlled dose.
    return when {
        s.startsWith("given") -> SuccessGreen
        s.startsWith("refus") || s.startsWith("held") -> BrandWarning
        s.startsWith("miss") -> DangerRed
        s.startsWith("n/a") || s.startsWith("not ") -> TextMuted
        // Reached only when no status prefix matches. For example, "Pending" on a controlled dose
        // is red, whatever canRecordInApp says.
        isControlled -> DangerRed
        canRecordInApp -> SuccessGreen
        else -> TextMuted
    }
}
