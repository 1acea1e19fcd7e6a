/*
 * STAND-IN SERVER — not the product's server. A small replacement written from the app's calls,
 * serving only the endpoints the app calls, on 127.0.0.1. It keeps its records in memory, seeded
 * from stubs/seed.json, and computes every answer from them.
 */
package standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.util.UUID
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** One request as the handlers see it. */
class Call(
    val request: RecordedRequest,
    val entity: String,
    val action: String,
    val id: Int,
    val query: Map<String, String>,
    val user: JsonObject?,
) {
    val body: JsonObject by lazy {
        runCatching { JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject }.getOrElse { JsonObject() }
    }
    val userId: Int get() = user?.int("UserId") ?: 0
    fun q(name: String): String? = query.entries.firstOrNull { it.key.equals(name, true) }?.value
}

/** A refusal: answered 400 with [message] as the status reason and in the body. */
class Refused(message: String) : RuntimeException(message)

/** One part of the stand-in: registers its named actions and hooks. */
interface Area {
    fun register(server: StandInServer)
}

class StandInServer(seed: File = File("stubs/seed.json")) {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    val store = Store(JsonParser.parseString(seed.readText()).asJsonObject)
    private val web = MockWebServer()
    private val tokens = mutableMapOf<String, Int>()
    val files = mutableMapOf<String, Pair<String, ByteArray>>()

    /** Named actions, keyed "Entity/Action" (api/Entity/Action), answered before the generic ones. */
    val actions = mutableMapOf<String, (Call) -> Any?>()
    /** Raw handlers (the chat hub), tried before anything else; null passes on. */
    val raw = mutableListOf<(RecordedRequest) -> MockResponse?>()
    /** Checks before a generic save: a message refuses it. */
    val beforeSave = mutableMapOf<String, (JsonObject, Call) -> String?>()
    /** Work after a generic save (status rules, totals). */
    val afterSave = mutableMapOf<String, (JsonObject, Call) -> Unit>()
    /** Computed fields added to each record a Get or GetList answers. */
    val computed = mutableMapOf<String, (JsonObject) -> Unit>()

    init {
        listOf(AuthArea, ChatArea, CaregiverArea, ResidentsArea, ClinicalArea, PersonnelArea, FacilityArea, ToolsArea)
            .forEach { it.register(this) }
    }

    val url: String get() = web.url("/").toString()

    /** Requests answered since [start]. */
    fun requestCountSinceStart(): Int = web.requestCount

    fun start(port: Int = 20270): String {
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        web.start(InetAddress.getByName("127.0.0.1"), port)
        return url
    }

    fun shutdown() = runCatching { web.shutdown() }

    fun issueToken(userId: Int): String = UUID.randomUUID().toString().also { synchronized(tokens) { tokens[it] = userId } }

    fun userFor(request: RecordedRequest): JsonObject? {
        val header = request.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()
        val token = header ?: request.requestUrl?.queryParameter("access_token") ?: return null
        val id = synchronized(tokens) { tokens[token] } ?: return null
        return store.get("User", id)
    }

    fun json(value: Any?, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(if (value is JsonElement) value.toString() else gson.toJson(value))

    fun refused(message: String, code: Int = 400): MockResponse =
        json(JsonObject().apply { addProperty("Success", false); addProperty("Message", message) }, code)
            .setStatus("HTTP/1.1 $code ${message.replace('\n', ' ')}")

    /** Stores [bytes] as a file and returns its path relative to the base URL. */
    fun putFile(name: String, contentType: String, bytes: ByteArray): String {
        val key = "${UUID.randomUUID().toString().take(8)}-${name.replace(Regex("[^A-Za-z0-9._-]"), "_")}"
        synchronized(files) { files[key] = contentType to bytes }
        return "files/$key"
    }

    private fun handle(request: RecordedRequest): MockResponse = try {
        raw.firstNotNullOfOrNull { it(request) } ?: route(request)
    } catch (e: Refused) {
        refused(e.message ?: "Refused")
    } catch (e: Exception) {
        e.printStackTrace()
        refused("Server error: ${e.message}", 500)
    }

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return refused("Bad request")
        // repeated slashes count as one, as common web servers route them
        val segments = url.pathSegments.filter { it.isNotEmpty() }
        // files need no token: the app hands their URLs to other apps
        if (segments.firstOrNull() == "files") {
            val file = synchronized(files) { files[segments.getOrNull(1)] } ?: return refused("No such file", 404)
            return MockResponse().setHeader("Content-Type", file.first).setBody(okio.Buffer().write(file.second))
        }
        if (segments.size < 3 || segments[0] != "api") return refused("No such endpoint", 404)
        val entity = segments[1]
        val action = segments.drop(2).takeWhile { it.toIntOrNull() == null }.joinToString("/")
        val id = segments.drop(2).firstNotNullOfOrNull { it.toIntOrNull() } ?: 0
        val query = url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }
        val user = userFor(request)
        if (user == null && entity != "Auth") return refused("Unauthorized", 401)
        val call = Call(request, entity, action, id, query, user)
        synchronized(store) {
            actions["$entity/$action"]?.let { handler ->
                val result = handler(call)
                return if (result is MockResponse) result else json(result)
            }
            return when (action) {
                "GetList" -> json(JsonArray().apply { list(entity, query).forEach { add(it) } })
                "Get" -> json(view(entity, store.get(entity, id) ?: return refused("Not found", 404)))
                "Save" -> json(save(entity, call.body, call))
                "Delete" -> {
                    if (!store.delete(entity, id)) return refused("Not found", 404)
                    json(saveResult(id))
                }
                "GetDownload" -> {
                    val record = store.get(entity, id) ?: return refused("Not found", 404)
                    json(JsonObject().apply { addProperty("Url", pdf(entity, view(entity, record))) })
                }
                else -> refused("No such endpoint", 404)
            }
        }
    }

    /** Records of [entity] whose fields match every query parameter they carry. */
    fun list(entity: String, query: Map<String, String>): List<JsonObject> =
        store.all(entity).filter { r -> query.all { (k, v) -> r.matches(k, v) } }.map { view(entity, it) }

    fun view(entity: String, record: JsonObject): JsonObject =
        record.deepCopy().also { copy -> computed[entity]?.invoke(copy) }

    /** The generic save: checks, insert or update, then the entity's after-save work. */
    fun save(entity: String, body: JsonObject, call: Call): JsonObject {
        beforeSave[entity]?.invoke(body, call)?.let { throw Refused(it) }
        val saved = store.save(entity, body)
        afterSave[entity]?.invoke(saved, call)
        return saveResult(saved.int("${entity}Id"))
    }

    fun saveResult(id: Int, message: String? = null) = JsonObject().apply {
        addProperty("Success", true); addProperty("Id", id); addProperty("Message", message)
    }

    /** Writes [record] as a one-page PDF of its fields and returns the file's path. */
    fun pdf(title: String, record: JsonObject): String =
        pdf(title, record.entrySet().filter { !it.value.isJsonNull }.map { "${it.key}: ${it.value.text()}" })

    fun pdf(title: String, lines: List<String>): String = putFile("$title.pdf", "application/pdf", Pdf.write(title, lines))

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer()
            println("stand-in server on " + server.start(args.firstOrNull()?.toIntOrNull() ?: 20270))
        }
    }
}

/** In-memory records per entity; each has an "{Entity}Id" key. */
class Store(seed: JsonObject) {
    private val tables = mutableMapOf<String, MutableList<JsonObject>>()
    private var nextId = 1000

    init {
        seed.entrySet().forEach { (entity, rows) ->
            tables[entity] = rows.asJsonArray.map { it.asJsonObject }.toMutableList()
        }
    }

    fun all(entity: String): MutableList<JsonObject> = tables.getOrPut(entity) { mutableListOf() }

    fun get(entity: String, id: Int): JsonObject? = all(entity).firstOrNull { it.int("${entity}Id") == id }

    fun save(entity: String, body: JsonObject): JsonObject {
        val key = "${entity}Id"
        val existing = body.int(key).takeIf { it > 0 }?.let { get(entity, it) }
        if (existing != null) {
            body.entrySet().forEach { (k, v) -> existing.add(k, v) }
            return existing
        }
        val record = body.deepCopy()
        record.addProperty(key, nextId++)
        all(entity).add(record)
        return record
    }

    fun delete(entity: String, id: Int): Boolean = all(entity).removeIf { it.int("${entity}Id") == id }
}

fun JsonElement.text(): String = if (isJsonNull) "" else if (isJsonPrimitive) asString else toString()

/** A field as text, found case-insensitively; "" when absent or null. */
fun JsonObject.str(key: String): String =
    (get(key) ?: entrySet().firstOrNull { it.key.equals(key, true) }?.value)?.text() ?: ""

fun JsonObject.int(key: String): Int = str(key).toDoubleOrNull()?.toInt() ?: 0
fun JsonObject.num(key: String): Double = str(key).toDoubleOrNull() ?: 0.0
fun JsonObject.bool(key: String): Boolean = str(key).equals("true", true)

/** True when the record lacks [key] or its value equals [value] (numbers compared as numbers). */
fun JsonObject.matches(key: String, value: String): Boolean {
    if (entrySet().none { it.key.equals(key, true) }) return true
    val mine = str(key)
    val a = mine.toDoubleOrNull(); val b = value.toDoubleOrNull()
    return if (a != null && b != null) a == b else mine.equals(value, true)
}

fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (k, v) ->
        when (v) {
            null -> add(k, JsonNull.INSTANCE)
            is JsonElement -> add(k, v)
            is Boolean -> addProperty(k, v)
            is Number -> addProperty(k, v)
            else -> addProperty(k, v.toString())
        }
    }
}
