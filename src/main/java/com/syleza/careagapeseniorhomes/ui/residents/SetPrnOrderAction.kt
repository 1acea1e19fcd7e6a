/*
 * Click action bound to one order that, when invoked, stores that order in the shared prnOrder
 * state.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.runtime.MutableState
import com.syleza.careagapeseniorhomes.data.model.MedicationOrderRow

internal class SetPrnOrderAction(
      private val order: MedicationOrderRow,
      private val prnOrder: MutableState<MedicationOrderRow?>,
) : Function0<Unit> {
  override fun invoke() {
    prnOrder.value = order
  }
}
