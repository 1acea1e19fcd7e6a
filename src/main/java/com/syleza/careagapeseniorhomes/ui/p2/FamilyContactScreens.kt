package com.syleza.careagapeseniorhomes.ui.p2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.syleza.careagapeseniorhomes.data.model.FamilyAccessMobile
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.ErrorBox
import com.syleza.careagapeseniorhomes.ui.components.FormSwitch
import com.syleza.careagapeseniorhomes.ui.components.FormTextField
import com.syleza.careagapeseniorhomes.ui.components.LoadingBox
import com.syleza.careagapeseniorhomes.ui.components.SectionTitle
import com.syleza.careagapeseniorhomes.ui.components.UiState

/** J47: pick recipients, send a text (a blank one is refused here), and the history of sent texts. */
@Composable
fun SmsScreen(nav: NavHostController) {
    val vm = rememberTool("sms") { s ->
        ApiClient.p2.getSmsRecipients(s.facilityId, s.userId) to ApiClient.p2.getSmsHistory(s.facilityId, s.userId).items
    }
    val state by vm.state.collectAsState()
    val busy by vm.busy.collectAsState()
    var picked by remember { mutableStateOf(setOf<String>()) }
    var text by remember { mutableStateOf("") }
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = "SMS", onBack = { nav.popBackStack() }) { modifier ->
        when (val s = state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
            is UiState.Ready -> Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                val (recipients, history) = s.data
                vm.Banner()
                SectionTitle("Recipients")
                recipients.forEach { r ->
                    FormSwitch("${r.name} · ${r.phone}", r.phone in picked) { picked = if (it) picked + r.phone else picked - r.phone }
                }
                FormTextField("Message", text, { text = it }, multiline = true)
                Button(
                    onClick = {
                        if (text.isBlank()) vm.refuse("Enter a message.") else vm.act { s2 ->
                            val body = JsonObject().apply {
                                addProperty("FacilityId", s2.facilityId); addProperty("UserId", s2.userId); addProperty("Message", text.trim())
                                add("Recipients", ApiClient.gson.toJsonTree(recipients.filter { it.phone in picked }))
                            }
                            ApiClient.p2.sendSms(body).Message.also { text = ""; picked = emptySet(); vm.refresh() }
                        }
                    },
                    enabled = !busy, modifier = Modifier.fillMaxWidth().padding(16.dp),
                ) { Text("Send") }
                SectionTitle("History")
                history.forEach { m -> CardListItem(title = m.recipientName.orEmpty(), subtitle = m.message.orEmpty(), statusTag = m.sentAt) }
            }
        }
    }
}

/** J48: who has family-portal access to the facility's residents; a tap on an active one revokes it. */
@Composable
fun FamilyPortalScreen(nav: NavHostController) {
    val vm = rememberTool("familyPortal") { s -> ApiClient.p2.getFamilyPortal(s.facilityId, s.userId) }
    val state by vm.state.collectAsState()
    var pending by remember { mutableStateOf<FamilyAccessMobile?>(null) }
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = "Family portal", onBack = { nav.popBackStack() }) { modifier ->
        when (val s = state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
            is UiState.Ready -> Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                vm.Banner()
                SectionTitle("Active: ${s.data.activeCount} · Revoked: ${s.data.revokedCount}")
                s.data.accounts.forEach { a ->
                    CardListItem(
                        title = a.familyName.orEmpty(),
                        subtitle = listOfNotNull(a.relationship?.let { "$it of ${a.residentName}" }, a.email, a.lastLogin?.let { "Last login $it" }).joinToString(" · "),
                        statusTag = if (a.isActive) "Active" else "Revoked",
                        onClick = if (a.isActive) ({ pending = a }) else null,
                    )
                }
            }
        }
    }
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
