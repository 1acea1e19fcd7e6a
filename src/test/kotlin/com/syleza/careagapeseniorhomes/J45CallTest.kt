/*
 * Tests calls between the app, signed in as the admin, and Carol, who acts through her own SignalR
 * hub connection and HTTP requests as user 2. It covers declined, answered, early hung-up and
 * caller-cancelled calls. For each, it counts the call log lines the call leaves and checks the
 * LiveKit room the app joins.
 */
package com.syleza.careagapeseniorhomes

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.microsoft.signalr.HubConnectionBuilder
import io.livekit.android.LiveKit
import io.reactivex.rxjava3.core.Single
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.int
import standin.str

class J45CallTest : AppTestBase() {
    /**
     * Call log lines are the chat messages of MessageType 3; each finished call is expected to add
     * exactly one.
     */
    private fun callLines() = server.store.all("ChatMessage").filter { it.int("MessageType") == 3 }

    /** Carol's own hub connection, once the app's (the admin's) is open too; [events] gets each call event she receives. */
    private fun carolHub(events: MutableList<String>) = HubConnectionBuilder.create(server.url + "chatHub")
        .withAccessTokenProvider(Single.just(server.issueToken(2))).build().apply {
            // The handlers accept the events' four and one arguments as Any and only record that
            // the event arrived.
            on("receiveCallOffer", { _: Any?, _: Any?, _: Any?, _: Any? -> events.add("offer") }, Any::class.java, Any::class.java, Any::class.java, Any::class.java)
            on("callEnded", { _: Any? -> events.add("ended") }, Any::class.java)
            assertTrue(start().blockingAwait(10, TimeUnit.SECONDS))
            compose.waitUntil(10_000) { "\"IsOnline\":true" in server.postAs(2, "api/Chat/GetContacts", "{}") }
        }

    /** Signs in as the admin and places a voice call to Carol from her chat thread. */
    private fun callCarol(events: MutableList<String>) = run {
        signIn()
        openRow("Chat")
        clickText("Carol Caregiver")
        // Carol's hub is connected before the call button is tapped, so her connection is open
        // when the offer goes out.
        carolHub(events).also { compose.onNodeWithContentDescription("Voice call").performClick() }
    }

    @Test
    fun placedCallIsDeclinedThenAnOfferIsAnsweredAndHungUpOnce() {
        val events = Collections.synchronizedList(mutableListOf<String>())
        val carol = callCarol(events)
        waitForText("Calling…")
        compose.waitUntil(10_000) { "offer" in events }
        // Carol declines over her hub, passing 1, the admin's user id.
        carol.send("RejectCall", 1)
        waitForText("Declined")
        // Idling inside the condition lets main-looper work run, so the declined line can be
        // written before the count is checked.
        compose.waitUntil(20_000) { compose.waitForIdle(); callLines().size == 1 }
        assertTrue("declined" in callLines()[0].str("MessageText"))

        // Carol calls back: the offer shows over the screen; answering joins her room
        server.postAs(2, "api/Call/Direct", """{"TargetUserId":1,"CallType":"video","UserId":2}""")
        clickText("Answer")
        waitForText("Connected")
        val room = LiveKit.rooms.last()
        // A video call must join the newest room the app created, with both microphone and camera
        // on.
        assertTrue(room.connected && room.localParticipant.microphoneEnabled && room.localParticipant.cameraEnabled)
        clickText("Hang up")
        waitForText("Declined")
        compose.waitUntil(10_000) { callLines().size == 2 }
        // After the second line appears, a pause, an idle and a recount check that the hang-up did
        // not log the call twice.
        Thread.sleep(500)
        compose.waitForIdle()
        assertEquals(2, callLines().size)
        assertTrue("completed" in callLines()[1].str("MessageText") && !room.connected)
        carol.stop().blockingAwait(10, TimeUnit.SECONDS)
    }

    @Test
    fun callHungUpBeforeTheStartAnswerIsReportedOnceAndItsOfferEnds() {
        val finishes = AtomicInteger()
        // This handler is put first, so it sees each request. It holds Call/Direct for 1.5 s so
        // the hang-up lands before the start's answer, and it counts Call/Finish requests.
        server.raw.add(0) { r ->
            if (r.path!!.endsWith("Call/Direct")) Thread.sleep(1500)
            if (r.path!!.endsWith("Call/Finish")) finishes.incrementAndGet()
            null
        }
        val events = Collections.synchronizedList(mutableListOf<String>())
        val carol = callCarol(events)
        clickText("Hang up")
        // the start's answer comes back on the main looper, which only idling runs here
        compose.waitUntil(10_000) { compose.waitForIdle(); callLines().size == 1 }
        assertTrue("missed" in callLines()[0].str("MessageText"))
        // Carol's offer came after the hang-up's EndCall; a second EndCall follows it
        compose.waitUntil(10_000) { synchronized(events) { "offer" in events && events.last() == "ended" } }
        Thread.sleep(500)
        // The hang-up and the late start's answer together must send Call/Finish only once.
        assertEquals(1, finishes.get())
        carol.stop().blockingAwait(10, TimeUnit.SECONDS)
    }

    @Test
    fun anOfferLeavesWhenTheCallerHangsUp() {
        signIn()
        val carol = carolHub(mutableListOf())
        server.postAs(2, "api/Call/Direct", """{"TargetUserId":1,"CallType":"video","UserId":2}""")
        waitForText("Answer")
        // Carol ends her own unanswered call, and the app must then drop the Answer prompt.
        carol.send("EndCall", 1)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Answer").fetchSemanticsNodes().isEmpty() }
        carol.stop().blockingAwait(10, TimeUnit.SECONDS)
    }
}
