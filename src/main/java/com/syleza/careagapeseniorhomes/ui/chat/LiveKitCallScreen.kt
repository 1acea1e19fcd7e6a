/*
 * Renders a call screen backed by LiveKitCallViewModel, built through its factory from the other
 * user's id and the call type. The screen collects the model's status and error flows as state so
 * that changes redraw it. It starts the call once when first composed and calls hangUp from the
 * back action, from the button and when the screen leaves composition. Both navigation paths call
 * hangUp before popping the back stack.
 */
package com.syleza.careagapeseniorhomes.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

/** LiveKit call screen: shows the call status and any error, and lets the user hang up. */
@Composable
fun LiveKitCallScreen(
    nav: NavHostController,
    otherUserId: Int,
    callType: String,
    model: LiveKitCallViewModel = viewModel(factory = LiveKitCallViewModel.factory(otherUserId, callType)),
) {
    // collectAsState turns the status flow into state, so each new status redraws the text below.
    val status by model.status.collectAsState()
    val error by model.error.collectAsState()
    val context = LocalContext.current

    // The Unit key makes start run once per entry into composition, not on every recomposition;
    // the application context is passed, not this screen's context.
    LaunchedEffect(Unit) {
        model.start(context.applicationContext)
    }
    DisposableEffect(Unit) {
        // This runs whenever the screen leaves composition, so hangUp is called again after the
        // button or back action has already called it.
        onDispose { model.hangUp() }
    }

    // Any call type other than "video" is labelled a voice call.
    val title = if (callType == "video") "Video call" else "Voice call"
    AppScaffold(title = title, onBack = { model.hangUp(); nav.popBackStack() }) { modifier ->
        Column(
            modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(status, style = MaterialTheme.typography.titleMedium)
            if (error != null) {
                // error is a delegated property, so it is read again here; the null check just
                // above is what keeps the !! from throwing.
                Text(
                    error!!,
                    modifier = Modifier.padding(top = 12.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            Text(
                "Media runs on rtc.example (same as other sibling apps).",
                modifier = Modifier.padding(top = 16.dp),
                style = MaterialTheme.typography.bodySmall,
            )
            Button(
                onClick = { model.hangUp(); nav.popBackStack() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
            ) { Text("Hang up") }
        }
    }
}
