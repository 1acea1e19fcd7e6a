package com.syleza.careagapeseniorhomes.ui.security

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun FaceEnrolScreen(nav: NavHostController) {
    AppScaffold(title = "FaceEnrol", onBack = { nav.popBackStack() }) { }
}
