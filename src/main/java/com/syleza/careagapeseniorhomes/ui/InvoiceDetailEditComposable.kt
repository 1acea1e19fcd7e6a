/*
 * Adapts InvoiceDetailEditScreen to a navigation destination: invoke reads two keys from the back
 * stack entry through argInt, "invoiceId" then "detailId", and passes them in that order after the
 * stored controller.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.billing.InvoiceDetailEditScreen

internal class InvoiceDetailEditComposable(
    private val nav: NavHostController,
) {
        @Composable
        operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            InvoiceDetailEditScreen(nav, entry.argInt("invoiceId"), entry.argInt("detailId"))
        }
}
