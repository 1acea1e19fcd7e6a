package com.syleza.careagapeseniorhomes.ui.components

import androidx.compose.runtime.Composable

// PLACEHOLDER: the PDF viewer and resolver of J11 (residents issue).

@Composable
fun PdfScreen(title: String, url: String, onBack: () -> Unit) {
    AppScaffold(title = title, onBack = onBack) { }
}

@Composable
fun PdfResolveScreen(title: String, endpoint: String, onBack: () -> Unit) {
    AppScaffold(title = title, onBack = onBack) { }
}
