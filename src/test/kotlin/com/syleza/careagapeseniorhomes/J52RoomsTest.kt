package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Test

class J52RoomsTest : AppTestBase() {
    @Test
    fun roomsShowOccupancyOfActiveResidents() {
        signIn()
        openRow("Rooms")
        waitForText("Room 101")
        waitForText("Capacity 2 · Occupancy 2")
        waitForText("Capacity 1 · Occupancy 1")
        // Room 103's only resident is inactive; room 201 is in the other facility.
        waitForText("Capacity 2 · Occupancy 0")
        compose.onAllNodesWithText("Room 201").assertCountEquals(0)
    }
}
