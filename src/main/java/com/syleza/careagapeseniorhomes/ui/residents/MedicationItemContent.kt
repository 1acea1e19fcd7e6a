/*
 * Draws one medication order from the list as a card and, for PRN orders that are not
 * discontinued, adds a "Give PRN" button. The row is looked up by the index the lazy list passes
 * in. The button's only effect is to write that row into the prnOrder state supplied by the
 * caller, through a SetPrnOrderAction.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syleza.careagapeseniorhomes.data.model.MedicationOrderRow
import com.syleza.careagapeseniorhomes.ui.components.CardListItem

class MedicationItemContent(
      private val items: List<MedicationOrderRow>,
      private val prnOrder: MutableState<MedicationOrderRow?>,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must come from the same list that sized the lazy list, or get throws.
    val row = items.get(index)
    // The subtitle keeps only the non-blank parts. For example, schedule "Q6H", blank instructions
    // and prescriber "P" give "Q6H  •  P", and all blank gives "". A blank status label becomes a
    // null statusTag.
    CardListItem(
        title = row.drugLine,
        subtitle = listOf(row.scheduleLabel, row.instructions, row.prescriberName).filter { it.isNotBlank() }.joinToString("  •  "),
        leadingIcon = Icons.Default.Add,
        statusTag = row.statusLabel.takeIf { it.isNotBlank() },
    )
    // Active PRN orders get a button that opens the PRN dose dialog.
    if (row.isPrn && !row.isDiscontinued) {
      Row(
          modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
          verticalAlignment = Alignment.Top,
      ) {
        // Keyed on row, so the action is rebuilt when a different order lands in this slot instead
        // of setting the old one.
        val onClick = remember(row) {
          SetPrnOrderAction(row, prnOrder)
        }
        TextButton(
            onClick = onClick,
            content = { Text("Give PRN") },
            modifier = Modifier,
        )
      }
    }
  }
}
