/*
 * Cancel button for the PRN dialog that resets the three PRN states it is given.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syleza.careagapeseniorhomes.data.model.MedicationOrderRow

internal class PrnCancelButton(
      private val prnOrder: MutableState<MedicationOrderRow?>,
      private val prnNotes: MutableState<String>,
      private val prnWitnessId: MutableState<Int?>,
) {
  @Composable
  operator fun invoke() {
    // Closes the PRN dialog and clears its inputs.
    val onClick = remember {
      {
            // Nulling prnOrder dismisses the dialog. Notes and witness are reset so the next order
            // does not inherit the previous reason or witness.
            prnOrder.value = null
            prnNotes.value = ""
            prnWitnessId.value = null
      }
    }
    TextButton(
        onClick = onClick,
        content = { Text("Cancel") },
        modifier = Modifier,
    )
  }
}
