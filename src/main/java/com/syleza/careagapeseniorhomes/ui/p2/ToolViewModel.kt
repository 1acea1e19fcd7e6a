package com.syleza.careagapeseniorhomes.ui.p2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syleza.careagapeseniorhomes.core.Session
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import com.syleza.careagapeseniorhomes.ui.components.UiState
import kotlinx.coroutines.flow.MutableStateFlow

/** A facility tool's screen data, loaded by [loader], and the message of its last action. */
class ToolViewModel<T>(private val loader: suspend (Session) -> T) : BaseViewModel() {
    val state = MutableStateFlow<UiState<T>>(UiState.Loading)
    val message = MutableStateFlow<String?>(null)
    val failed = MutableStateFlow(false)
    val busy = MutableStateFlow(false)

    fun refresh() = load(state) { loader(session()) }

    fun refuse(text: String) {
        message.value = text
        failed.value = true
    }

    /** Runs [block]; the message it returns, or the failure's, is shown. */
    fun act(block: suspend (Session) -> String?) = launch {
        busy.value = true
        try {
            message.value = block(session())
            failed.value = false
        } catch (e: Exception) {
            refuse(friendlyMessage(e))
        } finally {
            busy.value = false
        }
    }
}

/** The message of the tool's last action, shown as success or error. */
@Composable
fun ToolViewModel<*>.Banner() = MessageBanner(message.collectAsState().value, failed.collectAsState().value)

@Composable
fun <T> rememberTool(key: String, loader: suspend (Session) -> T): ToolViewModel<T> =
    viewModel(key = key, factory = viewModelFactory { initializer { ToolViewModel(loader) } })
