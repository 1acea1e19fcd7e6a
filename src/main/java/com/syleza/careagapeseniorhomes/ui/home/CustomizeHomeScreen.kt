/*
 * Lists every admin-home tile except Customize home with a switch, storing each choice as "on" or
 * "off" under tileKey(label) in the session manager's settings, where shownTiles reads it back.
 * Customize home is left out because shownTiles always keeps it, so it is the way back to this
 * screen.
 */
package com.syleza.careagapeseniorhomes.ui.home

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.App
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

/** A switch per admin-home tile, kept on the device. */
@Composable
fun CustomizeHomeScreen(nav: NavHostController) {
    // Settings are read once per row when it first composes and written on each toggle, so no view
    // model or load step is needed.
    val sessionManager = App.instance.sessionManager
    AppScaffold(title = "Customize home", onBack = { nav.popBackStack() }) { modifier ->
        LazyColumn(modifier.fillMaxSize()) {
            // Without this filter a switch for Customize home would show but have no effect on the
            // home screen.
            items(AdminTiles.filter { it.second != Routes.CustomizeHome }) { (label, _) ->
                var on by remember { mutableStateOf(sessionManager.getSetting(tileKey(label)) != "off") }
                // toggleable on the whole row makes a tap anywhere on the label or the switch flip
                // the setting.
                Row(
                    Modifier.fillMaxWidth().toggleable(on) {
                        // The local state changes first so the switch redraws at once, since
                        // remember only holds the value first read from settings.
                        on = it
                        // Anything but "off" counts as shown, so writing "on" and never having set
                        // the tile behave alike.
                        sessionManager.putSetting(tileKey(label), if (it) "on" else "off")
                    }.padding(horizontal = 16.dp, vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(label, modifier = Modifier.weight(1f))
                    // A null handler leaves the switch for display only, so a tap is handled once
                    // by the row and not twice.
                    Switch(checked = on, onCheckedChange = null)
                }
            }
        }
    }
}
