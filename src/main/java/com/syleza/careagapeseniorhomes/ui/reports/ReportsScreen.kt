package com.syleza.careagapeseniorhomes.ui.reports

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.str
import com.syleza.careagapeseniorhomes.ui.home.EndpointScreen

/** The reports the server offers for the facility (Name, Endpoint); a tap resolves and opens the PDF. */
@Composable
fun ReportsScreen(nav: NavHostController) = EndpointScreen(nav, "Reports", "api/Report/GetList") { data ->
    data.asJsonArray.map { it.asJsonObject }.forEach { report ->
        CardListItem(title = report.str("Name"), onClick = { nav.navigate(Routes.pdfResolve(report.str("Name"), report.str("Endpoint"))) })
    }
}
