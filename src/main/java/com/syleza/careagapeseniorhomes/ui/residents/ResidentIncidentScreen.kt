/*
 * Runs a four-step wizard for creating or editing one resident incident report. The view model
 * supplies the loaded incident, a saving flag and a status message. Once data is ready, the screen
 * keeps a local draft of it. Each step composable edits that draft by handing back a copied object
 * with one field changed. A remembered step index selects the header text, the progress bar fill,
 * the step body and the footer buttons, and back navigation walks the steps down before leaving.
 * Save passes the draft to the view model and delete asks for confirmation first; an incident id
 * of 0 marks a new report, which has no PDF download and no delete.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.data.model.FacilityResidentIncident
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.ErrorBox
import com.syleza.careagapeseniorhomes.ui.components.FormDateField
import com.syleza.careagapeseniorhomes.ui.components.FormSwitch
import com.syleza.careagapeseniorhomes.ui.components.FormTextField
import com.syleza.careagapeseniorhomes.ui.components.LoadingBox
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import com.syleza.careagapeseniorhomes.ui.components.SectionTitle
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.theme.CkFontSize
import com.syleza.careagapeseniorhomes.ui.theme.BrandPrimary
import com.syleza.careagapeseniorhomes.ui.theme.CardBorder
import com.syleza.careagapeseniorhomes.ui.theme.CardSurface
import com.syleza.careagapeseniorhomes.ui.theme.TextSecondary
import com.syleza.careagapeseniorhomes.ui.theme.TopBarSurface

/**
 * Titles and subtitles for the header, indexed directly by the step index. The screen also
 * hardcodes the count 4 in the step label and the progress bar, and the last index 3 in the Next
 * guard and the step switch, so adding or removing a step means changing those too.
 */
private val INCIDENT_STEPS = listOf(
    WizardStep("Type of Incident", "Check all that apply"),
    WizardStep("Description & Treatment", "Detail what happened and any treatment given"),
    WizardStep("Reporting", "Physician, submitter, and supervisor review"),
    WizardStep("Notifications", "Specify agencies and individuals notified"),
)

/**
 * The default view model comes from a factory built with both ids. As with any viewModel() call,
 * the factory is used only when the owner does not already hold an instance of this class.
 */
@Composable
fun ResidentIncidentScreen(
    nav: NavHostController,
    residentId: Int,
    incidentId: Int,
    model: ResidentIncidentViewModel = viewModel(
        factory = ResidentIncidentViewModel.factory(residentId, incidentId),
    ),
) {
    // Each collected flow triggers recomposition when the view model emits, so loading, saving and
    // message changes show up without further wiring.
    val uiState by model.incident.collectAsState()
    val saving by model.saving.collectAsState()
    val message by model.message.collectAsState()
    // The step index stays within 0 to 3 because Next is offered only below 3, while Previous and
    // the back handler decrement only above 0. It lives in remember, so it persists across
    // recompositions of this screen.
    var stepIndex by remember { mutableIntStateOf(0) }
    var confirmDelete by remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once when the screen enters composition, not on every
    // recomposition, so data loads once per visit.
    LaunchedEffect(Unit) { model.refresh() }

    if (confirmDelete) {
        // Confirm closes the dialog before asking the view model to delete, and passes a callback
        // that pops this screen off the back stack.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = { TextButton(onClick = { confirmDelete = false; model.delete { nav.popBackStack() } }) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Cancel") } },
            title = { Text("Delete this incident report?") },
            text = { Text("This permanently removes it.") },
        )
    }

    // A zero incident id is treated as a new report throughout the screen. The same check hides
    // the PDF action and the Delete button.
    AppScaffold(
        title = if (incidentId == 0) "New incident" else "Incident report",
        // Back steps through the wizard before leaving the screen
        onBack = {
            if (stepIndex > 0) {
                stepIndex--
            } else {
                nav.popBackStack()
            }
        },
        actions = {
            if (incidentId != 0) {
                // The download path is built by plain concatenation, so incident 42 gives
                // "api/FacilityResidentIncident/GetDownload/42".
                TextButton(onClick = { nav.navigate(Routes.pdfResolve("Incident report", "api/FacilityResidentIncident/GetDownload/" + incidentId)) }) { Text("↓ PDF") }
            }
        },
    ) { pad ->
        when (val state = uiState) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(state.message) { model.refresh() }
            is UiState.Ready -> {
                // Keyed on the loaded data, so any new Ready value (for example after a refresh)
                // replaces the draft and drops unsaved edits. Otherwise the draft survives
                // recompositions and step changes because it is held above the step switch.
                val draft = remember(state.data) { mutableStateOf(state.data) }
                val current = draft.value
                // Relies on the step index staying within the list bounds; an index of 4 would
                // throw here.
                val step = INCIDENT_STEPS[stepIndex]

                Column(modifier = pad.fillMaxSize()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(TopBarSurface)
                            .padding(horizontal = 20.dp, vertical = 14.dp)
                    ) {
                        // The label is one-based, so a step index of 2 reads "STEP 3 OF 4".
                        Text("STEP ${stepIndex + 1} OF 4", color = Color(0xFFE9C9DA), fontSize = CkFontSize.caption, fontWeight = FontWeight.Bold)
                        Text(step.title, color = Color.White, fontSize = CkFontSize.titleSmall, fontWeight = FontWeight.Bold)
                        Text(step.subtitle, color = Color(0xFFE9C9DA), fontSize = CkFontSize.caption)
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Segments up to and including the current step are filled. On the second
                        // step (index 1), segments 0 and 1 use the brand colour and the other two
                        // use the border colour.
                        repeat(4) { index ->
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(4.dp)
                                    .background(
                                        if (index <= stepIndex) BrandPrimary else CardBorder,
                                        RoundedCornerShape(2.dp),
                                    ),
                            )
                        }
                    }
                    // Weight 1 gives this column all height left over after the header and the
                    // footer. The footer buttons therefore stay pinned while a long step scrolls.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                    ) {
                        // Any message other than exactly "Saved." is shown as an error. A success
                        // text worded differently by the view model would be shown as an error.
                        MessageBanner(message, isError = message != "Saved.")
                        // Every step gets the current draft and a setter that replaces the whole
                        // draft. This means edits made on one step are still there when the user
                        // returns to it.
                        when (stepIndex) {
                            0 -> IncidentStepTypes(current) { draft.value = it }
                            1 -> IncidentStepDetails(current) { draft.value = it }
                            2 -> IncidentStepReporting(current) { draft.value = it }
                            3 -> IncidentStepNotifications(current) { draft.value = it }
                        }
                        Spacer(Modifier.height(12.dp))
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(CardSurface)
                            .padding(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Previous appears only after the first step. Next appears until the last
                        // step, which instead offers Delete and Save.
                        if (stepIndex > 0) {
                            TextButton(onClick = { stepIndex-- }, modifier = Modifier.weight(1f)) { Text("Previous") }
                        }
                        if (stepIndex < 3) {
                            Button(onClick = { stepIndex++ }, modifier = Modifier.weight(1f)) { Text("Next") }
                        } else {
                            if (incidentId != 0) {
                                // Shown only for an existing report; it only opens the
                                // confirmation dialog, so nothing is deleted from this tap alone.
                                TextButton(onClick = { confirmDelete = true }) { Text("Delete") }
                            }
                            // The draft is read at click time, so it includes edits from all four
                            // steps. The button is disabled while saving, which blocks repeat
                            // submissions until the view model clears the flag.
                            Button(
                                onClick = { model.save(draft.value) { nav.popBackStack() } },
                                modifier = Modifier.weight(1f),
                                enabled = !saving,
                            ) { Text(if (saving) "Saving..." else "Save report") }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Each switch copies the draft with just its own flag changed. The incident passed in is the
 * current draft, so every other field carries over unchanged.
 */
@Composable
private fun IncidentStepTypes(incident: FacilityResidentIncident, onChange: (FacilityResidentIncident) -> Unit) {
    SectionTitle("INCIDENTS")
    FormSwitch("Unauthorized Absence", incident.typeUnauthorizedAbsence) { onChange(incident.copy(typeUnauthorizedAbsence = it)) }
    FormSwitch("Aggressive Act / Self", incident.typeAggressiveAct) { onChange(incident.copy(typeAggressiveAct = it)) }
    FormSwitch("Aggressive Act / Another Client", incident.typeAggressiveActAnother) { onChange(incident.copy(typeAggressiveActAnother = it)) }
    FormSwitch("Aggressive Act / Staff", incident.typeAggressiveActStaff) { onChange(incident.copy(typeAggressiveActStaff = it)) }
    FormSwitch("Aggressive Act / Family, Visitors", incident.typeAggressiveActFamily) { onChange(incident.copy(typeAggressiveActFamily = it)) }

    SectionTitle("INJURIES")
    FormSwitch("Injury - Accident", incident.injuryAccident) { onChange(incident.copy(injuryAccident = it)) }
    FormSwitch("Injury - Unknown Origin", incident.injuryUnknown) { onChange(incident.copy(injuryUnknown = it)) }
    FormSwitch("Injury - From Another Client", incident.injuryFromAnother) { onChange(incident.copy(injuryFromAnother = it)) }
    FormSwitch("Injury - From Behavior Episode", incident.injuryFromBehavior) { onChange(incident.copy(injuryFromBehavior = it)) }

    SectionTitle("ALLEGED CLIENT ABUSE")
    FormSwitch("Sexual", incident.typeAllegedSexual) { onChange(incident.copy(typeAllegedSexual = it)) }
    FormSwitch("Physical", incident.typeAllegedPhysical) { onChange(incident.copy(typeAllegedPhysical = it)) }
    FormSwitch("Psychological", incident.typeAllegedPsycho) { onChange(incident.copy(typeAllegedPsycho = it)) }
    FormSwitch("Financial", incident.typeAllegedFinancial) { onChange(incident.copy(typeAllegedFinancial = it)) }
    FormSwitch("Neglect", incident.typeAllegedNeglect) { onChange(incident.copy(typeAllegedNeglect = it)) }
    FormSwitch("Rape", incident.typeAllegedRape) { onChange(incident.copy(typeAllegedRape = it)) }
    FormSwitch("Pregnancy", incident.typeAllegedPregnancy) { onChange(incident.copy(typeAllegedPregnancy = it)) }
    FormSwitch("Suicide Attempt", incident.typeAllegedSuicide) { onChange(incident.copy(typeAllegedSuicide = it)) }
    FormSwitch("Other", incident.typeAllegedOther) { onChange(incident.copy(typeAllegedOther = it)) }

    SectionTitle("OTHER EVENTS")
    FormSwitch("Alleged Violation of Rights", incident.typeAllegedViolation) { onChange(incident.copy(typeAllegedViolation = it)) }
    FormSwitch("Epidemic Outbreak", incident.epidemic) { onChange(incident.copy(epidemic = it)) }
    FormSwitch("Hospitalization", incident.hospitalization) { onChange(incident.copy(hospitalization = it)) }
    FormSwitch("Medical Emergency", incident.medicalEmergency) { onChange(incident.copy(medicalEmergency = it)) }
    FormSwitch("Other Sexual Incident", incident.otherSecual) { onChange(incident.copy(otherSecual = it)) }
    FormSwitch("Theft", incident.theft) { onChange(incident.copy(theft = it)) }
    FormSwitch("Fire", incident.fire) { onChange(incident.copy(fire = it)) }
    FormSwitch("Property Damage", incident.propertyDamage) { onChange(incident.copy(propertyDamage = it)) }
    FormSwitch("Other (explain)", incident.other) { onChange(incident.copy(other = it)) }
}

/**
 * Null text fields are shown as empty through orEmpty. After the user types, the field holds that
 * string, which may be empty rather than null.
 */
@Composable
private fun IncidentStepDetails(incident: FacilityResidentIncident, onChange: (FacilityResidentIncident) -> Unit) {
    SectionTitle("DESCRIPTION")
    FormTextField("Short description", incident.shortDescription.orEmpty()) { onChange(incident.copy(shortDescription = it)) }
    // The hint sits between the short description and the full event text and shows what the event
    // description should cover.
    Text(
        "Include date, time, location, perpetrator, nature of incident, antecedents, and how clients were affected",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
        color = TextSecondary,
        fontSize = CkFontSize.caption,
    )
    FormTextField("Describe event", incident.describeEvent.orEmpty(), { onChange(incident.copy(describeEvent = it)) }, multiline = true)
    FormTextField("Persons who observed the incident", incident.personsObserverTheIncident.orEmpty(), { onChange(incident.copy(personsObserverTheIncident = it)) }, multiline = true)

    SectionTitle("MEDICAL TREATMENT")
    // This switch only sets the flag; the treatment fields below stay visible and editable
    // whatever its value.
    FormSwitch("Medical treatment necessary?", incident.IsMedicalTreatmentNecesary) { onChange(incident.copy(IsMedicalTreatmentNecesary = it)) }
    FormTextField("Nature of treatment", incident.medicalTreatmentNature.orEmpty(), { onChange(incident.copy(medicalTreatmentNature = it)) }, multiline = true)
    FormTextField("Where administered", incident.whereAdministered.orEmpty(), { onChange(incident.copy(whereAdministered = it)) }, multiline = true)
    FormTextField("Follow-up treatment", incident.followUpTreatment.orEmpty(), { onChange(incident.copy(followUpTreatment = it)) }, multiline = true)
    FormTextField("Administered by", incident.administeredBy.orEmpty()) { onChange(incident.copy(administeredBy = it)) }

    SectionTitle("ACTION TAKEN")
    FormTextField("Action taken or planned", incident.actionTaken.orEmpty(), { onChange(incident.copy(actionTaken = it)) }, multiline = true)
    FormTextField("Immediate action taken", incident.immediateActionTaken.orEmpty(), { onChange(incident.copy(immediateActionTaken = it)) }, multiline = true)
    FormTextField("Licensee / supervisor comments", incident.licenseeSupervisorComments.orEmpty(), { onChange(incident.copy(licenseeSupervisorComments = it)) }, multiline = true)
}

/**
 * Dates are passed to and from the date fields as strings, with null shown as empty; the format
 * depends on FormDateField.
 */
@Composable
private fun IncidentStepReporting(incident: FacilityResidentIncident, onChange: (FacilityResidentIncident) -> Unit) {
    SectionTitle("REPORTING")
    FormTextField("Report submitted by", incident.submittedBy.orEmpty()) { onChange(incident.copy(submittedBy = it)) }
    FormDateField("Date submitted", incident.submittedDate.orEmpty()) { onChange(incident.copy(submittedDate = it)) }
    FormTextField("Report reviewed / approved by", incident.reviewedBy.orEmpty()) { onChange(incident.copy(reviewedBy = it)) }
    FormDateField("Date reviewed", incident.reviewedDate.orEmpty()) { onChange(incident.copy(reviewedDate = it)) }
}

/**
 * Each agency switch reveals its name-and-phone field only while on. Turning a switch off only
 * changes the flag and hides the field, so any text already entered stays in the draft and is sent
 * on save.
 */
@Composable
private fun IncidentStepNotifications(incident: FacilityResidentIncident, onChange: (FacilityResidentIncident) -> Unit) {
    FormSwitch("Licensing", incident.IsLicensing) { onChange(incident.copy(IsLicensing = it)) }
    // The check reads the draft passed in on this composition, so the field appears on the
    // recomposition right after the switch updates the draft.
    if (incident.IsLicensing) {
        FormTextField("Licensing name & tel", incident.licensingNameAndTel.orEmpty()) { onChange(incident.copy(licensingNameAndTel = it)) }
    }
    FormSwitch("Long Term Care Ombudsman", incident.IsLongTermCare) { onChange(incident.copy(IsLongTermCare = it)) }
    if (incident.IsLongTermCare) {
        FormTextField("Ombudsman name & tel", incident.longTermCareNameAndTel.orEmpty()) { onChange(incident.copy(longTermCareNameAndTel = it)) }
    }
    FormSwitch("Law Enforcement", incident.IsLawEnforcement) { onChange(incident.copy(IsLawEnforcement = it)) }
    if (incident.IsLawEnforcement) {
        FormTextField("Law enforcement name & tel", incident.lawEnforcementNameAndTel.orEmpty()) { onChange(incident.copy(lawEnforcementNameAndTel = it)) }
    }
    FormSwitch("Adult/Child Protective Services", incident.IsAdultProtectiveServices) { onChange(incident.copy(IsAdultProtectiveServices = it)) }
    if (incident.IsAdultProtectiveServices) {
        FormTextField("Protective services name & tel", incident.adultProtectiveServicesNameAndTel.orEmpty()) { onChange(incident.copy(adultProtectiveServicesNameAndTel = it)) }
    }
    FormSwitch("Parent / Guardian / Conservator", incident.IsParent) { onChange(incident.copy(IsParent = it)) }
    if (incident.IsParent) {
        FormTextField("Parent name & tel", incident.parentNameAndTel.orEmpty()) { onChange(incident.copy(parentNameAndTel = it)) }
    }
    FormSwitch("Placement Agency", incident.IsPlacementAgency) { onChange(incident.copy(IsPlacementAgency = it)) }
    if (incident.IsPlacementAgency) {
        FormTextField("Placement agency name & tel", incident.placementAgencyNameAndTel.orEmpty()) { onChange(incident.copy(placementAgencyNameAndTel = it)) }
    }
}
