/*
 * Personnel screens built from the shared RecordListScreen and RecordFormScreen. The list opens a
 * person's hub by PersonnelId. The edit, facility-info, other-info and health screens are each a
 * RecordFormScreen on the same Personnel entity and id, and they differ only in which fields they
 * show. The health screen is read-only or editable according to its isEditMode argument, and its
 * read-only form has an Edit action that navigates to the edit route.
 */
package com.syleza.careagapeseniorhomes.ui.personnel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.FieldKind
import com.syleza.careagapeseniorhomes.ui.components.FormField
import com.syleza.careagapeseniorhomes.ui.components.RecordFormScreen
import com.syleza.careagapeseniorhomes.ui.components.RecordListScreen
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str

/** The facility's personnel; a tap opens the person's hub, Add a new person's form. */
@Composable
fun PersonnelListScreen(nav: NavHostController) = RecordListScreen(
    nav, "Personnel", "Personnel",
    rowTitle = { "${it.str("FirstName")} ${it.str("LastName")}" },
    rowSubtitle = { it.str("Position") },
    onOpen = { nav.navigate(Routes.personnelHub(it.int("PersonnelId"))) },
    onAdd = { nav.navigate(Routes.personnelEdit(0)) },
    search = true,
    empty = "No personnel yet.",
)

/** Name and contact details; a new person (id 0) goes on to the hub once saved. */
@Composable
fun PersonnelEditScreen(nav: NavHostController, personnelId: Int) = RecordFormScreen(
    nav, if (personnelId == 0) "New personnel" else "Edit personnel", "Personnel", personnelId,
    fields = listOf(
        FormField("FirstName", "First name"), FormField("LastName", "Last name"),
        FormField("Email", "Email"), FormField("Phone", "Phone"),
    ),
    defaults = mapOf("Status" to "Active"),
    onSaved = { id -> nav.popBackStack(); if (personnelId == 0) nav.navigate(Routes.personnelHub(id)) },
)

/**
 * Shows Position, a hire date picker, Shift and Status, all on the same Personnel record as the
 * edit form. Status is free text, so only the label points to Active or Inactive.
 */
@Composable
fun PersonnelFacilityInfoScreen(nav: NavHostController, personnelId: Int) = RecordFormScreen(
    nav, "Facility info", "Personnel", personnelId,
    fields = listOf(
        FormField("Position", "Position"), FormField("HireDate", "Hire date", FieldKind.Date),
        FormField("Shift", "Shift"), FormField("Status", "Status (Active / Inactive)"),
    ),
)

/**
 * Emergency contact name and phone plus multiline Notes, again on the same Personnel record and
 * id.
 */
@Composable
fun PersonnelOtherInfoScreen(nav: NavHostController, personnelId: Int) = RecordFormScreen(
    nav, "Other info", "Personnel", personnelId,
    fields = listOf(
        FormField("EmergencyContactName", "Emergency contact"),
        FormField("EmergencyContactPhone", "Emergency contact phone"),
        FormField("Notes", "Notes", FieldKind.Multiline),
    ),
)

/** The person's health records: read-only with an Edit action, or editable and saved in edit mode. */
@Composable
fun PersonnelHealthScreen(nav: NavHostController, personnelId: Int, isEditMode: Boolean) = RecordFormScreen(
    nav, if (isEditMode) "Edit health" else "Health", "Personnel", personnelId,
    fields = listOf(
        FormField("TbTestDate", "TB test date", FieldKind.Date), FormField("TbTestResult", "TB test result"),
        FormField("PhysicalExamDate", "Physical exam date", FieldKind.Date),
        FormField("Vaccinations", "Vaccinations", FieldKind.Multiline),
    ),
    readOnly = !isEditMode,
    actions = {
        if (!isEditMode) IconButton(onClick = { nav.navigate(Routes.personnelHealthEdit(personnelId)) }) {
            // Only the read-only form shows this action. It navigates to personnelHealthEdit for
            // the same id, and the edit-mode form shows no action.
            Icon(Icons.Default.Edit, contentDescription = "Edit")
        }
    },
)
