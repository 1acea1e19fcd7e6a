package com.syleza.careagapeseniorhomes.ui.residents

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.data.model.FacilityResidentIncident
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.components.UiState
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow

/** One step of the incident report wizard: its heading and the line under it. */
data class WizardStep(val title: String, val subtitle: String)

/** One incident report (api/FacilityResidentIncident); [incidentId] 0 is a new report on [residentId]. */
class ResidentIncidentViewModel(val residentId: Int, val incidentId: Int) : BaseViewModel() {
    val incident = MutableStateFlow<UiState<FacilityResidentIncident>>(UiState.Loading)
    val saving = MutableStateFlow(false)
    val message = MutableStateFlow<String?>(null)

    fun refresh() = load(incident) {
        if (incidentId == 0) {
            FacilityResidentIncident(facilityId = session().facilityId, residentId = residentId, incidentDate = LocalDate.now().toString())
        } else {
            ApiClient.gson.fromJson(ApiClient.api.get(ENTITY, incidentId), FacilityResidentIncident::class.java)
        }
    }

    fun save(draft: FacilityResidentIncident, onDone: () -> Unit) = launch {
        saving.value = true
        try {
            val result = ApiClient.api.save(ENTITY, ApiClient.gson.toJsonTree(draft).asJsonObject)
            message.value = if (result.Success) "Saved." else result.Message ?: "Not saved."
            if (result.Success) onDone()
        } catch (e: Exception) {
            message.value = friendlyMessage(e)
        } finally {
            saving.value = false
        }
    }

    fun delete(onDone: () -> Unit) = launch {
        try {
            val result = ApiClient.api.delete(ENTITY, incidentId)
            if (result.Success) onDone() else message.value = result.Message ?: "Not deleted."
        } catch (e: Exception) {
            message.value = friendlyMessage(e)
        }
    }

    companion object {
        private const val ENTITY = "FacilityResidentIncident"

        fun factory(residentId: Int, incidentId: Int) =
            viewModelFactory { initializer { ResidentIncidentViewModel(residentId, incidentId) } }
    }
}
