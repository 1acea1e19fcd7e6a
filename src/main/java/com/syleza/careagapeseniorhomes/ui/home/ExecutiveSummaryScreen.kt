/*
 * Draws the executive summary: EndpointScreen fetches the endpoint and gson maps its JSON onto
 * ExecutiveSummary, whose defaults stand in for fields the answer leaves out. The census becomes
 * two cards and a bar per month of active residents, and each room becomes a bar of residents
 * against its beds.
 */
package com.syleza.careagapeseniorhomes.ui.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.data.model.ChartPoint
import com.syleza.careagapeseniorhomes.data.model.FacilityCensusDashboard
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.SectionTitle

/** api/Facility/ExecutiveSummary: the census with its trend, and residents per room (Count) of its beds (Value1). */
data class ExecutiveSummary(
    val Census: FacilityCensusDashboard = FacilityCensusDashboard(),
    val Occupancy: List<ChartPoint> = emptyList(),
)

@Composable
fun ExecutiveSummaryScreen(nav: NavHostController) =
    EndpointScreen(nav, "Executive summary", "api/Facility/ExecutiveSummary") { data ->
        val summary = ApiClient.gson.fromJson(data, ExecutiveSummary::class.java)
        with(summary.Census) {
            SectionTitle("Census")
            CardListItem(title = "$OccupancyPercent% occupied", subtitle = "$TotalActive active · $TotalCapacity beds · $OpenBeds open")
            CardListItem(title = "${money(TotalOutstanding)} outstanding", subtitle = "$OpenInvoices open invoices")
            SectionTitle("Active residents by month")
            val trend = Trend.orEmpty()
            // Months are scaled to the busiest one, e.g. 10 and 20 active give half and full bars,
            // and an empty trend gives max 0 and draws no bars.
            val max = trend.maxOfOrNull { it.Active }?.toDouble() ?: 0.0
            trend.forEach { BarRow(it.Label.orEmpty(), it.Active.toDouble(), max, it.Active.toString()) }
        }
        SectionTitle("Occupancy by room")
        /**
         * Each room is scaled to its own bed count, e.g. Count 1 and Value1 2 give a half bar
         * labelled "1 of 2", and toInt drops any fraction in the text.
         */
        summary.Occupancy.forEach { BarRow("Room ${it.Name.orEmpty()}", it.Count, it.Value1, "${it.Count.toInt()} of ${it.Value1.toInt()}") }
    }
