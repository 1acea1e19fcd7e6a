package com.syleza.careagapeseniorhomes.ui.components

/** Screen state: loading, an error message to show, or the loaded data. */
sealed interface UiState<out T> {
    data object Loading : UiState<Nothing>
    data class Error(val message: String) : UiState<Nothing>
    data class Ready<T>(val data: T) : UiState<T>
}
