/*
 * Shows a card at the top of any screen for the latest call offer the hub delivers, naming the
 * caller and whether the call is voice or video. Two collectors run while the composable is in
 * composition: one replaces the shown offer with each new one, and the other clears it when the
 * hub says that same caller ended the call. Answer stores the offer in AnsweredCall before
 * navigating, so the call screen joins the caller's room instead of placing a new call. Decline
 * tells the hub the call was rejected.
 */
package com.syleza.careagapeseniorhomes.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.core.ChatHubClient
import com.syleza.careagapeseniorhomes.ui.Routes

/** A call offer from the hub, shown over any screen: Answer joins it, Decline rejects it. */
@Composable
fun IncomingCallOverlay(nav: NavHostController) {
    var offer by remember { mutableStateOf<ChatHubClient.IncomingCall?>(null) }
    LaunchedEffect(Unit) { ChatHubClient.incomingCalls.collect { offer = it } }
    // the caller hung up before an answer
    LaunchedEffect(Unit) { ChatHubClient.callEnded.collect { from -> if (offer?.fromUserId == from) offer = null } }
    // With no offer the composable returns here and draws nothing.
    val call = offer ?: return
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.TopCenter) {
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(call.fromUserName, style = MaterialTheme.typography.titleMedium)
                // Any call type other than "video" is shown as a voice call.
                Text(if (call.callType == "video") "Video call" else "Voice call")
                Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The offer is stored before navigate so that LiveKitCallViewModel.start,
                    // running on the new screen, can take it for this caller.
                    Button(onClick = {
                        offer = null
                        AnsweredCall.offer = call
                        nav.navigate(Routes.liveKitCall(call.fromUserId, call.callType))
                    }) { Text("Answer") }
                    // Clearing the offer hides the card at once; the hub is told by caller id.
                    OutlinedButton(onClick = { offer = null; ChatHubClient.rejectCall(call.fromUserId) }) { Text("Decline") }
                }
            }
        }
    }
}
