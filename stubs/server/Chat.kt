/*
 * STAND-IN SERVER — not the product's server: chat (conversations, messages, read marks, files), call
 * signalling (api/Call) and the /chatHub SignalR hub (negotiate, then the JSON protocol over a WebSocket).
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.LocalDateTime
import java.util.Base64
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okio.ByteString

object ChatArea : Area {
    /** MessageType of a call line, as the app's CallMessageType. */
    const val CALL = 3
    private const val RS = "\u001e"

    override fun register(server: StandInServer) {
        val store = server.store
        val sockets = mutableMapOf<Int, MutableList<WebSocket>>() // the hub's open sockets per user
        val calls = mutableMapOf<String, List<Int>>() // open rooms: caller, callee

        fun push(userId: Int, target: String, vararg args: JsonElement) {
            val frame = jsonOf("type" to 1, "target" to target, "arguments" to JsonArray().apply { args.forEach { add(it) } })
            synchronized(sockets) { sockets[userId]?.toList() }?.forEach { it.send("$frame$RS") }
        }
        fun online(userId: Int) = synchronized(sockets) { !sockets[userId].isNullOrEmpty() }
        fun members(c: JsonObject) = listOf(c.int("User1Id"), c.int("User2Id"))
        fun messages(conversationId: Int) = store.all("ChatMessage").filter { it.int("ChatConversationId") == conversationId }
        fun conversationOf(a: Int, b: Int) = store.all("ChatConversation").firstOrNull { members(it).toSet() == setOf(a, b) }
            ?: store.save("ChatConversation", jsonOf("User1Id" to a, "User2Id" to b, "ReadMarks" to JsonObject()))
        fun markRead(c: JsonObject, userId: Int) {
            if (c.get("ReadMarks")?.isJsonObject != true) c.add("ReadMarks", JsonObject())
            c.getAsJsonObject("ReadMarks").addProperty("$userId", messages(c.int("ChatConversationId")).maxOfOrNull { it.int("ChatMessageId") } ?: 0)
        }
        fun view(c: JsonObject, me: Int): JsonObject {
            val other = members(c).firstOrNull { it != me } ?: me
            val msgs = messages(c.int("ChatConversationId"))
            val last = msgs.lastOrNull()
            val read = c.getAsJsonObject("ReadMarks")?.get("$me")?.asInt ?: 0
            return jsonOf(
                "ChatConversationId" to c.int("ChatConversationId"), "Title" to store.get("User", other)?.str("FullName"),
                "ImagePath" to "", "OtherUserId" to other, "IsOnline" to online(other),
                "LastMessage" to (last?.str("MessageText")?.ifBlank { last.str("FileName") } ?: ""), "LastMessageDate" to last?.get("SentDate"),
                "UnreadCount" to msgs.count { it.int("SenderUserId") != me && it.int("ChatMessageId") > read },
            )
        }
        /** Stores a message from [senderId] and pushes it (camelCase, as ASP.NET SignalR sends) to the other participant. */
        fun addMessage(c: JsonObject, senderId: Int, fields: JsonObject): JsonObject {
            fields.addProperty("ChatConversationId", c.int("ChatConversationId"))
            fields.addProperty("SenderUserId", senderId)
            fields.addProperty("SenderName", store.get("User", senderId)?.str("FullName"))
            fields.addProperty("SentDate", LocalDateTime.now().withNano(0).toString())
            val msg = store.save("ChatMessage", fields)
            markRead(c, senderId)
            val camel = JsonObject().apply { msg.entrySet().forEach { (k, v) -> add(k.replaceFirstChar(Char::lowercaseChar), v) } }
            members(c).filter { it != senderId }.forEach { push(it, "receiveMessage", camel) }
            return msg
        }

        server.actions["Chat/GetConversations"] = { call ->
            val me = call.q("userId")?.toIntOrNull() ?: call.userId
            JsonArray().apply {
                store.all("ChatConversation").filter { me in members(it) }.map { view(it, me) }
                    .sortedByDescending { it.str("LastMessageDate") }.forEach { add(it) }
            }
        }
        server.actions["Chat/GetMessages"] = { call ->
            val all = messages(call.q("conversationId")?.toIntOrNull() ?: 0)
            val end = (all.size - ((call.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * 50).coerceAtLeast(0)
            JsonArray().apply { all.subList((end - 50).coerceAtLeast(0), end).forEach { add(it) } }
        }
        server.actions["Chat/SendMessage"] = { call ->
            val b = call.body
            val c = store.get("ChatConversation", b.int("ConversationId")) ?: throw Refused("No such conversation.")
            if (b.int("UserId") !in members(c)) throw Refused("Not a participant of this conversation.")
            if (b.str("Message").isBlank() && b.str("FileUrl").isBlank()) throw Refused("The message is empty.")
            addMessage(c, b.int("UserId"), jsonOf(
                "MessageText" to b.str("Message"), "MessageType" to b.int("MessageType"), "FileName" to b.get("FileName"),
                "FileUrl" to b.get("FileUrl"), "FileSize" to b.get("FileSize"), "FileContentType" to b.get("FileContentType"),
            ))
        }
        server.actions["Chat/UnreadCount"] = { call ->
            JsonPrimitive(store.all("ChatConversation").filter { call.id in members(it) }.sumOf { view(it, call.id).int("UnreadCount") })
        }
        server.actions["Chat/GetOrCreateConversation"] = { call ->
            val c = conversationOf(call.q("userId")?.toIntOrNull() ?: 0, call.q("targetUserId")?.toIntOrNull() ?: 0)
            jsonOf("ChatConversationId" to c.int("ChatConversationId"))
        }
        server.actions["Chat/GetContacts"] = { call ->
            val me = call.q("userId")?.toIntOrNull() ?: call.userId
            val facility = store.get("User", me)?.int("FacilityId")
            JsonArray().apply {
                store.all("User").filter { it.int("UserId") != me && it.int("FacilityId") == facility }.forEach {
                    add(jsonOf("UserId" to it.int("UserId"), "FullName" to it.str("FullName"), "ImagePath" to "", "IsOnline" to online(it.int("UserId"))))
                }
            }
        }
        server.actions["ChatFile/Upload"] = { call ->
            val boundary = call.request.getHeader("Content-Type")?.toMediaType()?.parameter("boundary") ?: throw Refused("Expected a multipart upload.")
            val reader = MultipartReader(call.request.body.clone(), boundary)
            val part = generateSequence { reader.nextPart() }.firstOrNull { "name=\"file\"" in (it.headers["Content-Disposition"] ?: "") }
                ?: throw Refused("No file was sent.")
            val name = Regex("filename=\"([^\"]*)\"").find(part.headers["Content-Disposition"] ?: "")?.groupValues?.get(1) ?: "file"
            val type = part.headers["Content-Type"] ?: "application/octet-stream"
            val bytes = part.body.readByteArray()
            jsonOf("FileName" to name, "FileUrl" to server.putFile(name, type, bytes), "FileSize" to bytes.size, "ContentType" to type)
        }

        fun callResult(room: String, type: String, userId: Int) = jsonOf(
            "Success" to true, "RoomName" to room, "CallType" to type, "Message" to null,
            "Sfu" to jsonOf(
                "Configured" to true, "Url" to server.url.replaceFirst("http", "ws"), "RoomName" to room,
                "Token" to Base64.getUrlEncoder().encodeToString(jsonOf("room" to room, "identity" to userId).toString().toByteArray()),
            ),
        )
        server.actions["Call/Direct"] = { call ->
            val me = call.body.int("UserId")
            val target = call.body.int("TargetUserId")
            val type = call.body.str("CallType").ifBlank { "voice" }
            val caller = store.get("User", me) ?: throw Refused("Unknown caller.")
            if (store.get("User", target) == null || target == me) throw Refused("Unknown user to call.")
            val room = "call_${me}_${target}_${System.currentTimeMillis()}"
            calls[room] = listOf(me, target)
            push(target, "receiveCallOffer", JsonPrimitive(me), JsonPrimitive(caller.str("FullName")), JsonPrimitive(room), JsonPrimitive(type))
            callResult(room, type, me)
        }
        server.actions["Call/Join"] = { call ->
            val room = call.body.str("RoomName")
            val parties = calls[room] ?: throw Refused("This call has ended.")
            if (call.body.int("UserId") !in parties) throw Refused("This call is for someone else.")
            callResult(room, call.body.str("CallType").ifBlank { "voice" }, call.body.int("UserId"))
        }
        /** One call line per room in the pair's conversation; a later "completed" report updates it. */
        server.actions["Call/Finish"] = { call ->
            val b = call.body
            val room = b.str("RoomName")
            calls.remove(room)
            val c = conversationOf(b.int("CallerUserId"), b.int("CalleeUserId"))
            val text = "${b.str("CallType")}|${b.str("Outcome")}|${b.int("DurationSeconds")}"
            messages(c.int("ChatConversationId")).firstOrNull { it.str("RoomName") == room }
                ?.also { if (b.str("Outcome") == "completed") it.addProperty("MessageText", text) }
                ?: addMessage(c, b.int("CallerUserId"), jsonOf("MessageText" to text, "MessageType" to CALL, "FileName" to room, "RoomName" to room))
        }

        fun frame(ws: WebSocket, userId: Int, msg: JsonObject) {
            // Any message with a protocol field is taken as the handshake and gets an empty
            // handshake reply, with no check of the protocol name or version; ASP.NET Core SignalR
            // answers an unsupported protocol with a handshake error instead.
            if (msg.has("protocol")) return run { ws.send("{}$RS") }
            when (msg.int("type")) {
                // A client ping is answered here with a ping, while an ASP.NET Core SignalR server
                // sends no reply to a ping and sends its own pings on a keep-alive timer.
                6 -> ws.send("{\"type\":6}$RS")
                // Close (7): the client closes the socket itself next; closing it from here too races that close
                7 -> {}
                // No Completion message (type 3) is ever sent back, even for an invocation that
                // carries an invocationId, unlike ASP.NET Core SignalR, so a client call that
                // waits for a result gets no answer; only the first argument is read, and only as
                // an int.
                1 -> {
                    val arg = msg.getAsJsonArray("arguments")?.firstOrNull()?.asInt ?: 0
                    when (msg.str("target")) {
                        "MarkAsRead" -> synchronized(store) { store.get("ChatConversation", arg)?.let { markRead(it, userId) } }
                        "EndCall" -> push(arg, "callEnded", JsonPrimitive(userId))
                        "RejectCall" -> push(arg, "callRejected", JsonPrimitive(userId))
                        // SendTyping: nobody listens for typing
                    }
                }
            }
        }
        server.raw += raw@{ request ->
            val path = request.requestUrl?.encodedPath
            if (path != "/chatHub" && path != "/chatHub/negotiate") return@raw null
            val userId = server.userFor(request)?.int("UserId") ?: return@raw server.refused("Unauthorized", 401)
            if (path == "/chatHub/negotiate") {
                val id = UUID.randomUUID().toString()
                val transport = jsonOf("transport" to "WebSockets", "transferFormats" to JsonArray().apply { add("Text"); add("Binary") })
                // The connectionToken equals the connectionId, and the /chatHub upgrade below
                // never looks up the id it is given; ASP.NET Core SignalR with negotiateVersion 1
                // issues a separate token and refuses one it did not issue.
                return@raw server.json(jsonOf(
                    "negotiateVersion" to 1, "connectionId" to id, "connectionToken" to id,
                    "availableTransports" to JsonArray().apply { add(transport) },
                ))
            }
            MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    synchronized(sockets) { sockets.getOrPut(userId) { mutableListOf() } += webSocket }
                }
                // the Java SignalR client sends its frames as binary messages
                override fun onMessage(webSocket: WebSocket, bytes: ByteString) = onMessage(webSocket, bytes.utf8())
                override fun onMessage(webSocket: WebSocket, text: String) =
                    text.split(RS).filter { it.isNotBlank() }.forEach { frame(webSocket, userId, JsonParser.parseString(it).asJsonObject) }
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null) }
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { synchronized(sockets) { sockets[userId]?.remove(webSocket) } }
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { synchronized(sockets) { sockets[userId]?.remove(webSocket) } }
            })
        }
    }
}
