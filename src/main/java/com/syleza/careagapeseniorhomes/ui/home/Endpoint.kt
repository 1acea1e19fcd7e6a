/*
 * Shared helpers for read-only screens that draw what one GET endpoint answers. EndpointScreen
 * keys a ToolViewModel by the endpoint path, lets ToolScaffold load it on entry and show loading
 * or error, and hands the JSON to content inside a scrolling column. BarRow draws one bar of a
 * simple horizontal chart, while money and dbl format and read numbers for those screens.
 */
package com.syleza.careagapeseniorhomes.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.ui.components.ToolScaffold
import com.syleza.careagapeseniorhomes.ui.components.rememberTool
import com.syleza.careagapeseniorhomes.ui.components.str
import com.syleza.careagapeseniorhomes.ui.theme.BrandPrimary
import com.syleza.careagapeseniorhomes.ui.theme.CkFontSize
import java.util.Locale

/** A screen drawing what the named GET endpoint [path] answers for the session's facility, once loaded. */
@Composable
fun EndpointScreen(nav: NavHostController, title: String, path: String, content: @Composable ColumnScope.(JsonElement) -> Unit) {
    // Keying by path gives each endpoint its own view model and cached result, while screens
    // naming the same path share one.
    val vm = rememberTool(path) { s -> ApiClient.api.getJson(path, mapOf("facilityId" to s.facilityId.toString())) }
    ToolScaffold(nav, title, vm) { modifier, data ->
        Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) { content(data) }
    }
}

/** One bar of a plain chart: [label], a bar of [value] against [max], and [text]. */
@Composable
fun BarRow(label: String, value: Double, max: Double, text: String) {
    // Each row is a fixed-width label, a flexible bar track and the value text.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.width(80.dp), fontSize = CkFontSize.caption)
        Box(Modifier.weight(1f).height(14.dp)) {
            // A zero or negative max draws an empty bar instead of dividing by it, and the
            // fraction is clamped, e.g. 3 of 4 fills 0.75 and 5 of 4 fills the whole track.
            val fraction = if (max > 0) (value / max).toFloat().coerceIn(0f, 1f) else 0f
            Box(Modifier.fillMaxWidth(fraction).fillMaxHeight().background(BrandPrimary, RoundedCornerShape(4.dp)))
        }
        Text(text, Modifier.padding(start = 8.dp), fontSize = CkFontSize.caption)
    }
}

/**
 * Uses the US locale for grouping and two decimals, e.g. 1234.5 gives "$1,234.50", and a negative
 * value gives "$-1,234.50".
 */
fun money(value: Double): String = String.format(Locale.US, "$%,.2f", value)

/**
 * Text that does not parse as a number reads as 0.0.
 */
fun JsonObject.dbl(key: String): Double = str(key).toDoubleOrNull() ?: 0.0
