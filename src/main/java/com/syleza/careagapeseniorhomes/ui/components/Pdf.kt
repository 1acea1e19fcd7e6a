/*
 * Shows a PDF inside the app. PdfScreen downloads the file into the cache directory, renders every
 * page to a bitmap at twice the page's size, and lists the pages in a scrolling column.
 * PdfResolveScreen first asks a JSON endpoint for the file's URL and, once it has one, shows
 * PdfScreen for it. Each screen keys its view model by URL or endpoint, so different documents get
 * separate models and a return visit to the same one reuses the model. Both screens load when they
 * enter composition and offer Retry on error.
 */
package com.syleza.careagapeseniorhomes.ui.components

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.App
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** Downloads the PDF at [url] with the session's token into the cache dir and renders its pages. */
class PdfViewModel(private val url: String) : BaseViewModel() {
    val pages = MutableStateFlow<UiState<List<Bitmap>>>(UiState.Loading)

    fun refresh() = load(pages) {
        val body = ApiClient.api.download(ApiClient.absolute(url))
        // Writing the file and rendering pages block the thread, so both run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // The file name comes from the URL's hash read as unsigned, so the same URL always
            // writes to one file and the name never holds a minus sign; a hash of -1 becomes
            // 4294967295.
            val file = File(App.instance.cacheDir, "pdf-${url.hashCode().toUInt()}.pdf")
            // Both streams are closed by use, so the file is complete before the renderer opens
            // it.
            body.use { b -> file.outputStream().use { b.byteStream().copyTo(it) } }
            // The renderer owns the file descriptor and closes it through use. Each page is closed
            // before the next one opens, because PdfRenderer allows only one open page at a time.
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                (0 until renderer.pageCount).map { i ->
                    renderer.openPage(i).use { page ->
                        Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888).also {
                            // Each bitmap is twice the page size, so a 612×792 page becomes
                            // 1224×1584 pixels. A new bitmap is transparent, so it is painted
                            // white first to give the page a paper background.
                            it.eraseColor(Color.WHITE)
                            page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun factory(url: String) = viewModelFactory { initializer { PdfViewModel(url) } }
    }
}

@Composable
fun PdfScreen(title: String, url: String, onBack: () -> Unit) {
    // Keyed by URL, so two PDFs on the back stack get separate view models.
    val vm: PdfViewModel = viewModel(key = "pdf/$url", factory = PdfViewModel.factory(url))
    val state by vm.pages.collectAsState()
    // Loads when the screen enters composition; Retry calls refresh again.
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = title, onBack = onBack) { modifier ->
        Column(modifier.fillMaxSize()) {
            when (val s = state) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
                is UiState.Ready -> {
                    // Uses the singular for exactly one page and the count otherwise, for example
                    // "3 pages".
                    SectionTitle(if (s.data.size == 1) "1 page" else "${s.data.size} pages")
                    LazyColumn {
                        items(s.data) { page ->
                            Image(
                                page.asImageBitmap(), contentDescription = null, contentScale = ContentScale.FillWidth,
                                modifier = Modifier.fillMaxWidth().padding(8.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Asks [endpoint] for the file's URL ({"Url": ...}). */
class PdfResolveViewModel(private val endpoint: String) : BaseViewModel() {
    val url = MutableStateFlow<UiState<String>>(UiState.Loading)

    fun refresh() = load(url) {
        // Only a JSON object with a non-blank Url string is accepted; any other answer throws with
        // "No file to show.".
        val answer = ApiClient.api.getJson(endpoint)
        (answer as? JsonObject)?.str("Url")?.takeIf { it.isNotBlank() } ?: error("No file to show.")
    }

    companion object {
        fun factory(endpoint: String) = viewModelFactory { initializer { PdfResolveViewModel(endpoint) } }
    }
}

@Composable
fun PdfResolveScreen(title: String, endpoint: String, onBack: () -> Unit) {
    val vm: PdfResolveViewModel = viewModel(key = "pdfResolve/$endpoint", factory = PdfResolveViewModel.factory(endpoint))
    val state by vm.url.collectAsState()
    LaunchedEffect(Unit) { vm.refresh() }
    // Once the URL is Ready, this whole screen is replaced by PdfScreen, which sets up its own
    // view model and load.
    when (val s = state) {
        is UiState.Ready -> PdfScreen(title, s.data, onBack)
        else -> AppScaffold(title = title, onBack = onBack) { modifier ->
            Column(modifier.fillMaxSize()) {
                if (s is UiState.Error) ErrorBox(s.message) { vm.refresh() } else LoadingBox()
            }
        }
    }
}
