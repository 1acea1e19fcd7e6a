/*
 * Reports a finished call between a caller and a callee in a named room, with its outcome and
 * duration in seconds.
 */
package com.syleza.careagapeseniorhomes.data.model

data class FinishCallRequest(
    val UserId: Int,
    val CallerUserId: Int,
    val CalleeUserId: Int,
    val RoomName: String,
    val CallType: String,
    val Outcome: String,
    val DurationSeconds: Int
)
