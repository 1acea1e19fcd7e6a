/*
 * Shows one radio row per ThemeMode and a sign-out button. The selection comes from the session
 * manager's themeMode flow, so a tap that calls setThemeMode redraws the choice at once. Sign-out
 * clears the session, stops the chat hub client, and then goes to Login with the back stack
 * emptied.
 */
package com.syleza.careagapeseniorhomes.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.App
import com.syleza.careagapeseniorhomes.core.ChatHubClient
import com.syleza.careagapeseniorhomes.core.ThemeMode
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.SectionTitle

/** Theme mode, applied at once, and sign out. */
@Composable
fun SettingsScreen(nav: NavHostController) {
    val sessionManager = App.instance.sessionManager
    val mode by sessionManager.themeMode.collectAsState()
    AppScaffold(title = "Settings", onBack = { nav.popBackStack() }) { modifier ->
        Column(modifier.fillMaxSize()) {
            SectionTitle("Theme")
            // The whole row is selectable, so the RadioButton gets a null onClick and only shows
            // the state. The label is the enum constant's name as written.
            ThemeMode.entries.forEach { m ->
                Row(
                    Modifier.fillMaxWidth().selectable(m == mode) { sessionManager.setThemeMode(m) }.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = m == mode, onClick = null)
                    Text(m.name, modifier = Modifier.padding(12.dp))
                }
            }
            // popUpTo the graph's id with inclusive true removes every earlier destination. Back
            // from Login therefore cannot return to a signed-in screen.
            Button(
                onClick = {
                    sessionManager.clear()
                    ChatHubClient.stop()
                    nav.navigate(Routes.Login) { popUpTo(nav.graph.id) { inclusive = true } }
                },
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            ) { Text("Sign out") }
        }
    }
}
