package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.microsoft.signalr.HubConnectionBuilder
import io.livekit.android.LiveKit
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.int
import standin.str

class J45CallTest : AppTestBase() {
    private fun callLines() = server.store.all("ChatMessage").filter { it.int("MessageType") == 3 }

    @Test
    fun placedCallIsDeclinedThenAnOfferIsAnsweredAndHungUpOnce() {
        signIn()
        openRow("Chat")
        clickText("Carol Caregiver")
        val carol = HubConnectionBuilder.create(server.url + "chatHub")
            .withAccessTokenProvider(Single.just(server.issueToken(2))).build()
        val offers = LinkedBlockingQueue<Any>()
        carol.on("receiveCallOffer", { from: Any?, _: Any?, _: Any?, _: Any? -> offers.add(from) }, Any::class.java, Any::class.java, Any::class.java, Any::class.java)
        assertTrue(carol.start().blockingAwait(10, TimeUnit.SECONDS))

        compose.onNodeWithContentDescription("Voice call").performClick()
        waitForText("Calling…")
        assertTrue(offers.poll(10, TimeUnit.SECONDS) != null)
        carol.send("RejectCall", 1)
        waitForText("Declined")
        compose.waitUntil(20_000) { callLines().size == 1 }
        assertTrue("declined" in callLines()[0].str("MessageText"))

        // Carol calls back: the offer shows over the screen; answering joins her room
        server.postAs(2, "api/Call/Direct", """{"TargetUserId":1,"CallType":"video","UserId":2}""")
        clickText("Answer")
        waitForText("Connected")
        val room = LiveKit.rooms.last()
        assertTrue(room.connected && room.localParticipant.microphoneEnabled && room.localParticipant.cameraEnabled)
        clickText("Hang up")
        waitForText("Declined")
        compose.waitUntil(10_000) { callLines().size == 2 }
        Thread.sleep(500)
        compose.waitForIdle()
        assertEquals(2, callLines().size)
        assertTrue("completed" in callLines()[1].str("MessageText") && !room.connected)
        carol.stop().blockingAwait(10, TimeUnit.SECONDS)
    }
}
