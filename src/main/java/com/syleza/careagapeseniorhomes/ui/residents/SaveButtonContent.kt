/*
 * Shows the save button's label, "Saving…" while the shared saving state is true and "Save"
 * otherwise, recomposing as that state changes.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class SaveButtonContent(
    private val saving: State<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (saving.value) "Saving…" else "Save")
    }
}
