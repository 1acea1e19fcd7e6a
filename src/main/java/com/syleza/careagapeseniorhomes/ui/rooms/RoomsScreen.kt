package com.syleza.careagapeseniorhomes.ui.rooms

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.RecordListScreen
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str

/** The facility's rooms with their capacity and occupancy (the server counts the active residents). */
@Composable
fun RoomsScreen(nav: NavHostController) = RecordListScreen(
    nav, "Rooms", "Room",
    rowTitle = { "Room ${it.str("Name")}" },
    rowSubtitle = { "Capacity ${it.int("Capacity")} · Occupancy ${it.int("Occupancy")}" },
    rowTag = { val open = it.int("Capacity") - it.int("Occupancy"); if (open > 0) "$open open" else "Full" },
    empty = "No rooms yet.",
)
