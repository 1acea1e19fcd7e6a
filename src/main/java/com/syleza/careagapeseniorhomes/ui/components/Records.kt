/*
 * Generic record list and form screens run on an entity name, reading and writing Gson JsonObjects
 * through ApiClient. The list view model fetches records for the session's facility plus the
 * caller's query parameters, and the list screen filters them locally by title and subtitle text.
 * The form view model loads a record by id or builds a new one from the facility and defaults. The
 * form screen edits a copied draft, writes values with put, and saves or deletes through the view
 * model. The str, int and bool helpers read fields leniently, turning absent or unusable values
 * into "", 0 or false.
 */
package com.syleza.careagapeseniorhomes.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** A record's field as text: "" when absent or null. */
fun JsonObject.str(key: String): String {
    val v = get(key) ?: return ""
    // Primitives are read with asString, so numbers and booleans become text (3 gives "3"); arrays
    // and objects give their JSON text.
    return if (v.isJsonNull) "" else if (v.isJsonPrimitive) v.asString else v.toString()
}

/**
 * The text is parsed as a double and then truncated, so "3" and "3.7" both give 3, and text that
 * is not a number, or an absent field, gives 0.
 */
fun JsonObject.int(key: String): Int = str(key).toDoubleOrNull()?.toInt() ?: 0

/**
 * Only "true", in any letter case, gives true; "1", "yes", null and absent all give false.
 */
fun JsonObject.bool(key: String): Boolean = str(key).equals("true", ignoreCase = true)

/** A list of records of one entity (api/{entity}/GetList), filtered to the session's facility and [query]. */
class RecordListViewModel(private val entity: String, private val query: Map<String, String>) : BaseViewModel() {
    val items = MutableStateFlow<UiState<List<JsonObject>>>(UiState.Loading)

    fun refresh() = load(items) {
        // facilityId comes first and the query is added after it, so a query with its own
        // facilityId key overrides the session's.
        ApiClient.api.getList(entity, mapOf("facilityId" to session().facilityId.toString()) + query)
    }

    companion object {
        fun factory(entity: String, query: Map<String, String>) =
            viewModelFactory { initializer { RecordListViewModel(entity, query) } }
    }
}

/**
 * The shared list screen: records of [entity] as rows, an optional search over the rows' text,
 * a tap opening [onOpen] and an add action [onAdd].
 */
@Composable
fun RecordListScreen(
    nav: NavHostController,
    title: String,
    entity: String,
    query: Map<String, String> = emptyMap(),
    rowTitle: (JsonObject) -> String,
    rowSubtitle: (JsonObject) -> String = { "" },
    rowTag: (JsonObject) -> String? = { null },
    onOpen: ((JsonObject) -> Unit)? = null,
    onAdd: (() -> Unit)? = null,
    search: Boolean = false,
    empty: String = "Nothing here yet.",
    header: @Composable ColumnScope.(List<JsonObject>) -> Unit = {},
) {
    // The key joins the entity and the query map's text, for example "Notes{a=1}", so one entity
    // with different filters gets separate view models.
    val vm: RecordListViewModel = viewModel(key = "$entity$query", factory = RecordListViewModel.factory(entity, query))
    val state by vm.items.collectAsState()
    // The search text is kept in the composable, not the view model, so it is lost when the screen
    // leaves composition.
    var filter by remember { mutableStateOf("") }
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(
        title = title,
        onBack = { nav.popBackStack() },
        actions = { if (onAdd != null) IconButton(onClick = onAdd) { Icon(Icons.Default.Add, contentDescription = "Add") } },
    ) { modifier ->
        Column(modifier.fillMaxSize()) {
            when (val s = state) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
                is UiState.Ready -> {
                    // header receives every loaded record, not only the rows that match the
                    // search.
                    header(s.data)
                    if (search) OutlinedTextField(
                        value = filter, onValueChange = { filter = it }, label = { Text("Search") }, singleLine = true,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                    )
                    val rows = s.data.filter {
                        // A row matches when its title and subtitle, joined by a space, contain
                        // the trimmed search text in any letter case, so "smi" matches a row
                        // titled "Ann Smith"; the tag is not searched.
                        filter.isBlank() || (rowTitle(it) + " " + rowSubtitle(it)).contains(filter.trim(), ignoreCase = true)
                    }
                    // The empty text shows both when nothing was loaded and when the search
                    // matches no row.
                    if (rows.isEmpty()) EmptyBox(empty) else LazyColumn {
                        items(rows) { row ->
                            CardListItem(
                                title = rowTitle(row), subtitle = rowSubtitle(row), statusTag = rowTag(row),
                                onClick = onOpen?.let { open -> { open(row) } },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Tells RecordFormScreen how to edit a field: Multiline starts at three lines, Number only changes
 * the keyboard, Date shows a format placeholder, and Switch reads and writes a boolean.
 */
enum class FieldKind { Text, Multiline, Number, Date, Switch }

/** One field of a record form: the record's key, its label and how it is edited. */
data class FormField(val key: String, val label: String, val kind: FieldKind = FieldKind.Text)

/** Loads one record (api/{entity}/Get/{id}; id 0 = a new one from [defaults]) and saves or deletes it. */
open class RecordFormViewModel(
    private val entity: String,
    private val id: Int,
    private val defaults: Map<String, Any?>,
) : BaseViewModel() {
    val record = MutableStateFlow<UiState<JsonObject>>(UiState.Loading)
    val saving = MutableStateFlow(false)
    /**
     * Holds success and error text alike; the form screen tells them apart by the value.
     */
    val message = MutableStateFlow<String?>(null)

    open fun refresh() = load(record) {
        // A positive id loads the saved record. Otherwise a new object gets the session's facility
        // first and then the defaults in order, so a FacilityId entry in defaults replaces it.
        if (id > 0) ApiClient.api.get(entity, id)
        else JsonObject().also { o ->
            o.addProperty("FacilityId", session().facilityId)
            defaults.forEach { (k, v) -> o.put(k, v) }
        }
    }

    /**
     * saving stays true until the finally block runs, which keeps the Save button disabled.
     * onSaved gets the id the server returned.
     */
    fun save(draft: JsonObject, onSaved: (Int) -> Unit) = launch {
        saving.value = true
        try {
            val result = ApiClient.api.save(entity, draft)
            if (result.Success) {
                message.value = "Saved."
                onSaved(result.Id)
            } else message.value = result.Message ?: "Not saved."
        } catch (e: Exception) {
            // Failures are turned into text by friendlyMessage and shown in the form's banner.
            message.value = friendlyMessage(e)
        } finally {
            saving.value = false
        }
    }

    fun delete(onDone: () -> Unit) = launch {
        try {
            val result = ApiClient.api.delete(entity, id)
            // onDone runs only when the server reports Success; otherwise the server's message, or
            // "Not deleted.", is shown.
            if (result.Success) onDone() else message.value = result.Message ?: "Not deleted."
        } catch (e: Exception) {
            message.value = friendlyMessage(e)
        }
    }

    companion object {
        fun factory(entity: String, id: Int, defaults: Map<String, Any?>) =
            viewModelFactory { initializer { RecordFormViewModel(entity, id, defaults) } }
    }
}

/** Sets [key] to a string, number, boolean or null. */
fun JsonObject.put(key: String, value: Any?) {
    // Booleans and numbers are stored as JSON primitives of their own type; any other value is
    // stored as its toString text.
    when (value) {
        null -> add(key, com.google.gson.JsonNull.INSTANCE)
        is Boolean -> addProperty(key, value)
        is Number -> addProperty(key, value)
        else -> addProperty(key, value.toString())
    }
}

/**
 * The shared form screen: [fields] of one record of [entity], Save (after [validate] finds nothing
 * wrong) and, for a saved record when [canDelete], Delete. [readOnly] shows the fields without Save.
 */
@Composable
fun RecordFormScreen(
    nav: NavHostController,
    title: String,
    entity: String,
    id: Int,
    fields: List<FormField>,
    defaults: Map<String, Any?> = emptyMap(),
    readOnly: Boolean = false,
    canDelete: Boolean = false,
    validate: (JsonObject) -> String? = { null },
    onSaved: (Int) -> Unit = { nav.popBackStack() },
    actions: @Composable RowScope.() -> Unit = {},
    extra: @Composable ColumnScope.(JsonObject) -> Unit = {},
) {
    // Keyed by entity and id, so reopening the same record reuses its view model.
    val vm: RecordFormViewModel = viewModel(key = "$entity/$id", factory = RecordFormViewModel.factory(entity, id, defaults))
    val state by vm.record.collectAsState()
    val saving by vm.saving.collectAsState()
    val message by vm.message.collectAsState()
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = title, onBack = { nav.popBackStack() }, actions = actions) { modifier ->
        when (val s = state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
            is UiState.Ready -> {
                // The draft starts again from the record whenever a new record object arrives, for
                // example after a refresh, and unsaved edits are dropped.
                var draft by remember(s.data) { mutableStateOf(s.data) }
                // Each edit assigns an edited deep copy, so draft gets a new value and the form
                // recomposes, and the loaded record itself is never changed.
                fun set(key: String, value: Any?) { draft = draft.deepCopy().also { it.put(key, value) } }
                Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    // Any message other than exactly "Saved." counts as an error, so validation
                    // problems and server messages show in red.
                    MessageBanner(message, isError = message != "Saved.")
                    fields.forEach { f ->
                        val v = draft.str(f.key)
                        when (f.kind) {
                            // In read-only mode the callbacks drop edits, so the fields keep their
                            // values.
                            FieldKind.Switch -> FormSwitch(f.label, draft.bool(f.key)) { if (!readOnly) set(f.key, it) }
                            FieldKind.Date -> FormDateField(f.label, v) { if (!readOnly) set(f.key, it) }
                            // Number fields store the typed text as a string, not as a number.
                            FieldKind.Number -> FormTextField(f.label, v, { if (!readOnly) set(f.key, it) }, false, KeyboardType.Number)
                            else -> FormTextField(f.label, v, { if (!readOnly) set(f.key, it) }, f.kind == FieldKind.Multiline)
                        }
                    }
                    // extra gets the current draft, so it can reflect edits that are not yet
                    // saved.
                    extra(draft)
                    // validate runs first; if it returns a problem, the problem shows in the
                    // banner and no save starts.
                    if (!readOnly) Button(
                        onClick = {
                            val problem = validate(draft)
                            if (problem != null) vm.message.value = problem else vm.save(draft, onSaved)
                        },
                        enabled = !saving,
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                    ) { Text(if (saving) "Saving…" else "Save") }
                    // Delete shows only for a saved record (id above 0), and the screen pops back
                    // only after the server confirms.
                    if (canDelete && id > 0) TextButton(
                        onClick = { vm.delete { nav.popBackStack() } },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    ) { Text("Delete") }
                }
            }
        }
    }
}
