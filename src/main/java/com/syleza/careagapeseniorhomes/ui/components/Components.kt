/*
 * Shared Compose building blocks give the app's screens a common look: a scaffold with a themed
 * top bar, list rows, loading, empty and error placeholders, banners, section titles, form inputs
 * and a drop-down picker. Spacing and colours come from the theme. The form inputs and rows hold
 * no value of their own and report edits and taps through callbacks, leaving the caller to hold
 * the value; SelectField keeps only whether its menu is open. buildFilePart is not UI: it turns a
 * content URI picked by the user into a multipart part for upload, reading the whole file into
 * memory.
 */
package com.syleza.careagapeseniorhomes.ui.components

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import com.syleza.careagapeseniorhomes.ui.theme.CardSurface
import com.syleza.careagapeseniorhomes.ui.theme.CkFontSize
import com.syleza.careagapeseniorhomes.ui.theme.DangerRed
import com.syleza.careagapeseniorhomes.ui.theme.LoginAtmosphereBrush
import com.syleza.careagapeseniorhomes.ui.theme.PageSurface
import com.syleza.careagapeseniorhomes.ui.theme.SuccessGreen
import com.syleza.careagapeseniorhomes.ui.theme.TextMuted
import com.syleza.careagapeseniorhomes.ui.theme.TintGreen
import com.syleza.careagapeseniorhomes.ui.theme.TintRed
import com.syleza.careagapeseniorhomes.ui.theme.TopBarSurface
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** A screen with a top bar (title, back arrow when [onBack] is given, actions); content gets the inner padding. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppScaffold(
    title: String,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (Modifier) -> Unit,
) {
    // The scaffold's inner padding is turned into a Modifier and handed to content, so content
    // must apply it or be drawn under the top bar.
    Scaffold(
        containerColor = PageSurface,
        topBar = {
            TopAppBar(
                title = { Text(title, maxLines = 1) },
                navigationIcon = {
                    if (onBack != null) IconButton(onClick = onBack) {
                        // The auto-mirrored arrow points the other way in right-to-left layouts.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = actions,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = TopBarSurface, titleContentColor = Color.White,
                    navigationIconContentColor = Color.White, actionIconContentColor = Color.White,
                ),
            )
        },
    ) { padding -> content(Modifier.padding(padding)) }
}

/** One row of a list: icon, title, subtitle, an optional badge or status tag; tappable when [onClick] is given. */
@Composable
fun CardListItem(
    title: String,
    subtitle: String = "",
    leadingIcon: ImageVector? = null,
    badge: String? = null,
    statusTag: String? = null,
    onClick: (() -> Unit)? = null,
) {
    // clickable is added only when onClick is given, so rows without one take no taps and show no
    // ripple.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
    ) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (leadingIcon != null) {
                // The icon is decorative: with a null description, screen readers skip it.
                Icon(leadingIcon, contentDescription = null)
                Spacer(Modifier.width(12.dp))
            }
            // weight(1f) gives the text column the space left after the tag and badge, which
            // pushes them to the end of the row.
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.SemiBold, fontSize = CkFontSize.body)
                // A blank subtitle is left out instead of being drawn as an empty line.
                if (subtitle.isNotBlank()) Text(subtitle, color = TextMuted, fontSize = CkFontSize.caption)
            }
            if (statusTag != null) Text(statusTag, color = TextMuted, fontSize = CkFontSize.caption)
            if (badge != null) {
                // The padding before background leaves an 8 dp gap outside the red pill; the
                // padding after it sets the space inside the pill around the text.
                Box(Modifier.padding(start = 8.dp).background(DangerRed, RoundedCornerShape(10.dp)).padding(horizontal = 8.dp, vertical = 2.dp)) {
                    Text(badge, color = Color.White, fontSize = CkFontSize.caption)
                }
            }
        }
    }
}

@Composable
fun LoadingBox() {
    // Fills the space it is given and centres a spinner; the list and PDF screens show it while
    // their state is Loading.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

@Composable
fun EmptyBox(text: String) {
    // Muted text centred in the space it is given, inset 24 dp from the edges.
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text, color = TextMuted)
    }
}

@Composable
fun ErrorBox(message: String, onRetry: () -> Unit) {
    // The message shows in red with a Retry button below it; onRetry runs on each tap.
    Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message, color = DangerRed)
        Button(onClick = onRetry, modifier = Modifier.padding(top = 12.dp)) { Text("Retry") }
    }
}

/** A success or error line; hidden when [message] is null or blank. */
@Composable
fun MessageBanner(message: String?, isError: Boolean) {
    // A null or blank message draws nothing, so callers can pass a message flow's value straight
    // in.
    if (message.isNullOrBlank()) return
    // isError picks both the tint behind the text and the text colour.
    Box(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)
            .background(if (isError) TintRed else TintGreen, RoundedCornerShape(10.dp)).padding(10.dp),
    ) { Text(message, color = if (isError) DangerRed else SuccessGreen, fontSize = CkFontSize.caption) }
}

@Composable
fun SectionTitle(text: String) {
    // Muted, bold, caption-size heading with extra top padding to separate groups of content.
    Text(
        text, color = TextMuted, fontSize = CkFontSize.caption, fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
    )
}

/**
 * The short form for single-line text: delegates with multiline false and the default text
 * keyboard.
 */
@Composable
fun FormTextField(label: String, value: String, onValueChange: (String) -> Unit) =
    FormTextField(label, value, onValueChange, multiline = false)

@Composable
fun FormTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    multiline: Boolean,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // Multiline fields start at three lines and may grow; others stay on one line. keyboardType
    // only changes the keyboard shown, not what text is accepted.
    OutlinedTextField(
        value = value, onValueChange = onValueChange, label = { Text(label) },
        singleLine = !multiline, minLines = if (multiline) 3 else 1,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
    )
}

/** A date as "yyyy-MM-dd" text. */
@Composable
fun FormDateField(label: String, value: String, onValueChange: (String) -> Unit) {
    // Only the placeholder hints at the format; typed text is passed on without any checking.
    OutlinedTextField(
        value = value, onValueChange = onValueChange, label = { Text(label) }, singleLine = true,
        placeholder = { Text("yyyy-MM-dd") },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
    )
}

@Composable
fun FormSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes the row's free width so the switch sits at the end.
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** A choice for [SelectField]: the id of the person or record, and what is shown. */
data class SelectOption(val userId: Int, val label: String)

/** A drop-down pick among [options]; shows the selected option's label. */
@Composable
fun SelectField(
    label: String,
    selectedId: Int?,
    options: List<SelectOption>,
    onSelect: (SelectOption?) -> Unit,
) {
    /**
     * Local menu state: true while the drop-down is open, set back to false on a pick or a
     * dismiss.
     */
    var open by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        Text(label, color = TextMuted, fontSize = CkFontSize.caption)
        Box {
            OutlinedButton(onClick = { open = true }, modifier = Modifier.fillMaxWidth()) {
                // When no option has selectedId, including when it is null, the button shows
                // "Select…"; if ids repeat, the first matching option's label is shown.
                Text(options.firstOrNull { it.userId == selectedId }?.label ?: "Select…")
            }
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                // Each pick closes the menu and passes the chosen option; this menu never passes
                // null to onSelect.
                options.forEach { option ->
                    DropdownMenuItem(text = { Text(option.label) }, onClick = { open = false; onSelect(option) })
                }
            }
        }
    }
}

/** The sign-in screen's backdrop. */
@Composable
fun LoginBackground(content: @Composable BoxScope.() -> Unit) {
    // Fills the screen with the theme's login brush and draws content in a Box on top.
    Box(Modifier.fillMaxSize().background(LoginAtmosphereBrush), content = content)
}

/** Reads a picked file into a multipart part named "file"; null when it cannot be read. */
fun buildFilePart(context: Context, uri: Uri): MultipartBody.Part? {
    val resolver = context.contentResolver
    // Reads the whole file into memory; an exception or a null stream returns null before any name
    // is looked up.
    val bytes = runCatching { resolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull() ?: return null
    // The name is the provider's display name, else the text after the last slash of the URI's
    // last path segment, else "file"; a last segment of "docs/report.pdf" gives "report.pdf".
    val name = runCatching {
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // An empty cursor gives null, so the next fallback is used.
            if (it.moveToFirst()) it.getString(0) else null
        }
    }.getOrNull() ?: uri.lastPathSegment?.substringAfterLast('/') ?: "file"
    // When the provider reports no type, the part is sent as generic binary data.
    val type = resolver.getType(uri) ?: "application/octet-stream"
    // The part is named "file" and carries the name found above as its filename.
    return MultipartBody.Part.createFormData("file", name, bytes.toRequestBody(type.toMediaTypeOrNull()))
}
