package com.syleza.careagapeseniorhomes.ui.schedule

import com.syleza.careagapeseniorhomes.core.MedPassOutbox
import com.syleza.careagapeseniorhomes.data.model.MedPassItem
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.components.SelectOption
import com.syleza.careagapeseniorhomes.ui.components.UiState
import kotlinx.coroutines.flow.MutableStateFlow

// PLACEHOLDER: completed by the caregiver issue (J35).

data class PendingRecord(val item: MedPassItem, val status: String, val notesRequired: Boolean)

class MedPassViewModel : BaseViewModel() {
    val passes = MutableStateFlow<UiState<List<MedPassItem>>>(UiState.Loading)
    val facilityName = MutableStateFlow("")
    val message = MutableStateFlow<String?>(null)
    val messageIsError = MutableStateFlow(false)
    val outbox = MutableStateFlow<List<MedPassOutbox.Entry>>(emptyList())
    val online = MutableStateFlow(true)
    val cacheAge = MutableStateFlow<String?>(null)
    val witnesses = MutableStateFlow<List<SelectOption>>(emptyList())

    fun refresh() {}
    fun loadWitnesses() {}
    fun record(item: MedPassItem, status: String, note: String?, witnessId: Int? = null) {}
    fun retrySync() {}
    fun dismissRejected(clientEntryId: String) {}
}
