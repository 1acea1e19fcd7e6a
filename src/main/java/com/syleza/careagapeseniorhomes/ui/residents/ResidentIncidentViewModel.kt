package com.syleza.careagapeseniorhomes.ui.residents

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.data.model.FacilityResidentIncident
import com.syleza.careagapeseniorhomes.ui.components.RecordFormViewModel
import com.syleza.careagapeseniorhomes.ui.components.UiState
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow

/** One step of the incident report wizard: its heading and the line under it. */
data class WizardStep(val title: String, val subtitle: String)

/** One incident report (api/FacilityResidentIncident); [incidentId] 0 is a new report on [residentId]. */
class ResidentIncidentViewModel(val residentId: Int, val incidentId: Int) :
    RecordFormViewModel(ENTITY, incidentId, emptyMap()) {
    val incident = MutableStateFlow<UiState<FacilityResidentIncident>>(UiState.Loading)

    override fun refresh() = load(incident) {
        if (incidentId == 0) {
            FacilityResidentIncident(facilityId = session().facilityId, residentId = residentId, incidentDate = LocalDate.now().toString())
        } else {
            ApiClient.gson.fromJson(ApiClient.api.get(ENTITY, incidentId), FacilityResidentIncident::class.java)
        }
    }

    /** Saves through the shared record save ("Saved." on success). */
    fun save(draft: FacilityResidentIncident, onDone: () -> Unit) =
        save(ApiClient.gson.toJsonTree(draft).asJsonObject) { onDone() }

    companion object {
        private const val ENTITY = "FacilityResidentIncident"

        fun factory(residentId: Int, incidentId: Int) =
            viewModelFactory { initializer { ResidentIncidentViewModel(residentId, incidentId) } }
    }
}
