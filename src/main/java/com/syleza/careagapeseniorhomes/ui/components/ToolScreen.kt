package com.syleza.careagapeseniorhomes.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.core.Session
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** A screen's data, loaded by [loader], and the message of its last action. */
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

/** The message of the last action, shown as success or error. */
@Composable
fun ToolViewModel<*>.Banner() = MessageBanner(message.collectAsState().value, failed.collectAsState().value)

@Composable
fun <T> rememberTool(key: String, loader: suspend (Session) -> T): ToolViewModel<T> =
    viewModel(key = key, factory = viewModelFactory { initializer { ToolViewModel(loader) } })

/** A screen of [vm]'s data, loaded on entry, handed to [content] once ready. */
@Composable
fun <T> ToolScaffold(
    nav: NavHostController,
    title: String,
    vm: ToolViewModel<T>,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (Modifier, T) -> Unit,
) {
    val state by vm.state.collectAsState()
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = title, onBack = { nav.popBackStack() }, actions = actions) { modifier ->
        when (val s = state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
            is UiState.Ready -> content(modifier, s.data)
        }
    }
}
