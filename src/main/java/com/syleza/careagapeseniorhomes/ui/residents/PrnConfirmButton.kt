/*
 * Record button for the PRN dialog. It checks, at click time, that a reason was entered and, for
 * controlled orders, that a witness was chosen. If a check fails, it sets the view model's message
 * and keeps the inputs. Otherwise it calls recordPrn and then clears the three shared states.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syleza.careagapeseniorhomes.data.model.MedicationOrderRow

internal class PrnConfirmButton(
      private val vm: ResidentMedsViewModel,
      private val order: MedicationOrderRow,
      private val prnNotes: MutableState<String>,
      private val prnWitnessId: MutableState<Int?>,
      private val prnOrder: MutableState<MedicationOrderRow?>,
) {
  @Composable
  operator fun invoke() {
    val onClick = remember(vm, order) {
      { recordPrnDose(vm, order, prnNotes, prnWitnessId, prnOrder) }
    }
    TextButton(
        onClick = onClick,
        content = { Text("Record") },
        modifier = Modifier,
    )
  }
  /**
   * The reason is checked first, so a blank reason on a controlled order with no witness shows
   * only the reason message.
   */
  private fun recordPrnDose(model: ResidentMedsViewModel, row: MedicationOrderRow, notes: MutableState<String>, witnessId: MutableState<Int?>, selectedOrder: MutableState<MedicationOrderRow?>) {
    if (notes.value.isBlank()) {
      model.message.value = "A reason is required for a PRN dose."
      return
    }
    // For orders that are not controlled, a null witness is passed straight on to recordPrn.
    if (row.isControlled && witnessId.value == null) {
      model.message.value = "A witness is required for a controlled PRN dose."
      return
    }
    model.recordPrn(row, notes.value, witnessId.value)
    // Reset happens only after recordPrn is called, so failed checks leave the inputs for
    // correction.
    selectedOrder.value = null
    notes.value = ""
    witnessId.value = null
  }
}
