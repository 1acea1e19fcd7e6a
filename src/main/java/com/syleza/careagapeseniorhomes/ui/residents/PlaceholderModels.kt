package com.syleza.careagapeseniorhomes.ui.residents

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syleza.careagapeseniorhomes.data.model.FacilityResidentIncident
import com.syleza.careagapeseniorhomes.data.model.MedicationOrderRow
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.components.UiState
import kotlinx.coroutines.flow.MutableStateFlow

// PLACEHOLDER: completed by the meds and incidents issue (J29, J31).

data class WizardStep(val title: String, val subtitle: String)

class ResidentMedsViewModel : BaseViewModel() {
    val message = MutableStateFlow<String?>(null)
    fun recordPrn(order: MedicationOrderRow, notes: String, witnessId: Int?) {}
}

class ResidentIncidentViewModel(val residentId: Int, val incidentId: Int) : BaseViewModel() {
    val incident = MutableStateFlow<UiState<FacilityResidentIncident>>(UiState.Loading)
    val saving = MutableStateFlow(false)
    val message = MutableStateFlow<String?>(null)
    fun refresh() {}
    fun save(draft: FacilityResidentIncident, onDone: () -> Unit) {}
    fun delete(onDone: () -> Unit) {}

    companion object {
        fun factory(residentId: Int, incidentId: Int) =
            viewModelFactory { initializer { ResidentIncidentViewModel(residentId, incidentId) } }
    }
}
