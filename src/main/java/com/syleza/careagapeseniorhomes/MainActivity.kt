/*
 * The single activity: it hosts the Compose navigation graph inside SylezaTheme, styled by the
 * theme mode that SessionManager keeps.
 */
package com.syleza.careagapeseniorhomes

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.syleza.careagapeseniorhomes.ui.AppNavHost
import com.syleza.careagapeseniorhomes.ui.theme.SylezaTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Collecting the StateFlow recomposes the theme as soon as setThemeMode changes it.
            val mode by App.instance.sessionManager.themeMode.collectAsState()
            SylezaTheme(mode) { AppNavHost() }
        }
    }
}
