/*
 * Facility tools built on rememberTool and ToolScaffold. Each screen gives rememberTool a key and
 * a suspend loader that takes the Session, and ToolScaffold draws the loaded value through a
 * content lambda. The prospect and website forms share ToolFormScreen. It copies the loaded JSON
 * record into an editable draft, draws one input per FormField, and sends the draft to a save call
 * inside vm.act. The SMS and family-portal screens keep their own selection state in remember and
 * call vm.refresh after a server call succeeds inside vm.act. The form and SMS buttons are
 * disabled while vm.busy is true.
 */
package com.syleza.careagapeseniorhomes.ui.p2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.core.Session
import com.syleza.careagapeseniorhomes.data.model.FamilyAccessMobile
import com.syleza.careagapeseniorhomes.data.model.SaveResult
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.EmptyBox
import com.syleza.careagapeseniorhomes.ui.components.FieldKind
import com.syleza.careagapeseniorhomes.ui.components.FormDateField
import com.syleza.careagapeseniorhomes.ui.components.FormField
import com.syleza.careagapeseniorhomes.ui.components.FormSwitch
import com.syleza.careagapeseniorhomes.ui.components.FormTextField
import com.syleza.careagapeseniorhomes.ui.components.SectionTitle
import com.syleza.careagapeseniorhomes.ui.components.ToolScaffold
import com.syleza.careagapeseniorhomes.ui.components.Banner
import com.syleza.careagapeseniorhomes.ui.components.rememberTool
import com.syleza.careagapeseniorhomes.ui.components.bool
import com.syleza.careagapeseniorhomes.ui.components.put
import com.syleza.careagapeseniorhomes.ui.components.str
import java.time.LocalDate

/** The facility's prospects; a tap edits one, Add starts a new one. */
@Composable
fun ProspectsScreen(nav: NavHostController) {
    // The loader asks for the facility's prospects with the session's facility and user ids, and
    // it keeps only the items list.
    val vm = rememberTool("prospects") { s -> ApiClient.p2.getProspects(s.facilityId, s.userId).items }
    ToolScaffold(
        nav, "Prospects", vm,
        actions = { IconButton(onClick = { nav.navigate(Routes.prospectEdit(0)) }) { Icon(Icons.Default.Add, contentDescription = "Add") } },
    ) { modifier, prospects ->
        if (prospects.isEmpty()) EmptyBox("No prospects yet.") else LazyColumn(modifier.fillMaxSize()) {
            // The title trims the joined names, so a missing first or last name leaves no stray
            // space, and two missing names give an empty title. The subtitle drops a null phone or
            // inquiry date, so with only a phone it shows the phone alone, with no separator.
            items(prospects) { p ->
                CardListItem(
                    title = "${p.firstName.orEmpty()} ${p.lastName.orEmpty()}".trim(),
                    subtitle = listOfNotNull(p.phone, p.inquiryDate).joinToString(" · "),
                    statusTag = p.status, onClick = { nav.navigate(Routes.prospectEdit(p.prospectId)) },
                )
            }
        }
    }
}

/** One prospect's form (0 = new), saved through saveProspect; saved: back. */
@Composable
fun ProspectEditScreen(nav: NavHostController, prospectId: Int) = ToolFormScreen(
    nav, if (prospectId > 0) "Edit prospect" else "New prospect", "prospect/$prospectId",
    listOf(
        FormField("FirstName", "First name"), FormField("LastName", "Last name"), FormField("Phone", "Phone"),
        FormField("Email", "Email"), FormField("InquiryDate", "Inquiry date", FieldKind.Date),
        FormField("Status", "Status"), FormField("Notes", "Notes", FieldKind.Multiline),
    ),
    load = { s ->
        if (prospectId > 0) ApiClient.gson.toJsonTree(ApiClient.p2.getProspects(s.facilityId, s.userId).items.first { it.prospectId == prospectId }).asJsonObject
        else JsonObject().apply { put("FacilityId", s.facilityId); put("Status", "New"); put("InquiryDate", LocalDate.now().toString()) }
    },
    save = { ApiClient.p2.saveProspect(it) },
    onSaved = { nav.popBackStack() },
)

/** The facility's public page fields, saved through saveWebsite. */
@Composable
fun WebsiteScreen(nav: NavHostController) = ToolFormScreen(
    nav, "Website", "website",
    listOf(
        FormField("Headline", "Headline"), FormField("About", "About", FieldKind.Multiline), FormField("Address", "Address"),
        FormField("Phone", "Phone"), FormField("Email", "Email"), FormField("VisitingHours", "Visiting hours"),
        FormField("IsPublished", "Published", FieldKind.Switch),
    ),
    load = { s -> ApiClient.gson.toJsonTree(ApiClient.p2.getWebsite(s.facilityId, s.userId)).asJsonObject },
    save = { ApiClient.p2.saveWebsite(it) },
)

/** A form over one record that a P2Api call loads and another saves. */
@Composable
private fun ToolFormScreen(
    nav: NavHostController,
    title: String,
    key: String,
    fields: List<FormField>,
    load: suspend (Session) -> JsonObject,
    save: suspend (JsonObject) -> SaveResult,
    onSaved: () -> Unit = {},
) {
    // The key names this form's tool state. The prospect form passes "prospect/<id>", so each
    // prospect id gets a key of its own.
    val vm = rememberTool(key, load)
    // While busy is true, the Save button is disabled and reads "Saving…".
    val busy by vm.busy.collectAsState()
    // record is the JSON object that load returned. The draft below is remembered with record as
    // its key, so a freshly loaded record replaces any unsaved edits.
    ToolScaffold(nav, title, vm) { modifier, record ->
        var draft by remember(record) { mutableStateOf(record) }
        // Each edit deep-copies the draft before putting the value, so the loaded record stays
        // unchanged and the state receives a new object. Gson's JsonObject compares by content, so
        // the changed copy differs from the old draft and triggers recomposition. Mutating the
        // same object in place and assigning it back would compare equal and change nothing.
        fun set(k: String, v: Any?) { draft = draft.deepCopy().also { it.put(k, v) } }
        Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            vm.Banner()
            // Fields appear in list order. Switch fields read the value as a boolean and Date
            // fields use the date field. Every other kind uses a text field, which is multiline
            // only for FieldKind.Multiline.
            fields.forEach { f ->
                when (f.kind) {
                    FieldKind.Switch -> FormSwitch(f.label, draft.bool(f.key)) { set(f.key, it) }
                    FieldKind.Date -> FormDateField(f.label, draft.str(f.key)) { set(f.key, it) }
                    else -> FormTextField(f.label, draft.str(f.key), { set(f.key, it) }, f.kind == FieldKind.Multiline)
                }
            }
            // The save block runs inside vm.act. When Success is false, check throws with the
            // server's Message, or "Not saved." when there is none, so onSaved runs only after a
            // successful save. The block's result, the server's Message or "Saved.", is the string
            // handed back to act.
            Button(
                onClick = { vm.act { val r = save(draft); check(r.Success) { r.Message ?: "Not saved." }; onSaved(); r.Message ?: "Saved." } },
                enabled = !busy, modifier = Modifier.fillMaxWidth().padding(16.dp),
            ) { Text(if (busy) "Saving…" else "Save") }
        }
    }
}

/** Pick recipients, send a text (a blank one is refused here), and the history of sent texts. */
@Composable
fun SmsScreen(nav: NavHostController) {
    // Recipients and sent-message history are fetched one after the other and paired, and the
    // content lambda destructures the pair.
    val vm = rememberTool("sms") { s ->
        ApiClient.p2.getSmsRecipients(s.facilityId, s.userId) to ApiClient.p2.getSmsHistory(s.facilityId, s.userId).items
    }
    val busy by vm.busy.collectAsState()
    // The selection is a set of phone numbers rather than recipients, so recipients who share a
    // number switch on and off together. Both this set and the message text live outside
    // ToolScaffold's content, so they survive a reload of the lists.
    var picked by remember { mutableStateOf(setOf<String>()) }
    var text by remember { mutableStateOf("") }
    ToolScaffold(nav, "SMS", vm) { modifier, (recipients, history) ->
        Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            vm.Banner()
            SectionTitle("Recipients")
            // A switch is on when its phone is in picked. Turning B on with picked {A} gives {A,
            // B}, and turning it off again gives {A}.
            recipients.forEach { r ->
                FormSwitch("${r.name} · ${r.phone}", r.phone in picked) { picked = if (it) picked + r.phone else picked - r.phone }
            }
            FormTextField("Message", text, { text = it }, multiline = true)
            Button(
                onClick = {
                    if (text.isBlank()) vm.refuse("Enter a message.") else vm.act { s ->
                        val body = JsonObject().apply {
                            // text is read when the block runs and is sent trimmed, so "  Hello "
                            // goes out as "Hello". FacilityId and UserId come from the session
                            // that act passes in.
                            addProperty("FacilityId", s.facilityId); addProperty("UserId", s.userId); addProperty("Message", text.trim())
                            // Recipients holds the full recipient objects whose phone is picked,
                            // serialized by Gson, in the order the server listed them.
                            add("Recipients", ApiClient.gson.toJsonTree(recipients.filter { it.phone in picked }))
                        }
                        // The text and selection are cleared and vm.refresh is called only after
                        // sendSms returns. If sendSms throws, the message and selection stay for
                        // another try. The server's Message becomes act's result.
                        ApiClient.p2.sendSms(body).Message.also { text = ""; picked = emptySet(); vm.refresh() }
                    }
                },
                enabled = !busy, modifier = Modifier.fillMaxWidth().padding(16.dp),
            ) { Text("Send") }
            SectionTitle("History")
            // History rows use the recipient name as the title and the message as the subtitle,
            // with sentAt shown as the status tag.
            history.forEach { m -> CardListItem(title = m.recipientName.orEmpty(), subtitle = m.message.orEmpty(), statusTag = m.sentAt) }
        }
    }
}

/** Who has family-portal access to the facility's residents; a tap on an active one revokes it. */
@Composable
fun FamilyPortalScreen(nav: NavHostController) {
    // The summary carries the active and revoked counts together with the account list.
    val vm = rememberTool("familyPortal") { s -> ApiClient.p2.getFamilyPortal(s.facilityId, s.userId) }
    // This holds the account awaiting confirmation. While it is non-null the dialog shows, and
    // every way out of the dialog sets it back to null.
    var pending by remember { mutableStateOf<FamilyAccessMobile?>(null) }
    ToolScaffold(nav, "Family portal", vm) { modifier, summary ->
        Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            vm.Banner()
            // The counts come straight from the summary; they are not counted from the accounts
            // here.
            SectionTitle("Active: ${summary.activeCount} · Revoked: ${summary.revokedCount}")
            // The subtitle joins its parts and drops the nulls: "<relationship> of <resident>"
            // when a relationship is set, then the email, then "Last login <time>". Revoked
            // accounts get a null onClick, so only active ones can open the dialog.
            summary.accounts.forEach { a ->
                CardListItem(
                    title = a.familyName.orEmpty(),
                    subtitle = listOfNotNull(a.relationship?.let { "$it of ${a.residentName}" }, a.email, a.lastLogin?.let { "Last login $it" }).joinToString(" · "),
                    statusTag = if (a.isActive) "Active" else "Revoked",
                    onClick = if (a.isActive) ({ pending = a }) else null,
                )
            }
        }
    }
    // The dialog is drawn outside the scaffold. Confirm clears pending first, which closes the
    // dialog at once. It then sends the account's FamilyAccessId to revoke, and calls vm.refresh
    // after the reply; the server's Message is act's result.
    pending?.let { a ->
        AlertDialog(
            onDismissRequest = { pending = null },
            title = { Text("Revoke access?") },
            text = { Text("${a.familyName} will no longer see ${a.residentName} in the family portal.") },
            confirmButton = {
                TextButton(onClick = {
                    pending = null
                    vm.act { ApiClient.p2.revokeFamilyPortal(JsonObject().apply { addProperty("FamilyAccessId", a.familyAccessId) }).Message.also { vm.refresh() } }
                }) { Text("Revoke") }
            },
            dismissButton = { TextButton(onClick = { pending = null }) { Text("Cancel") } },
        )
    }
}
