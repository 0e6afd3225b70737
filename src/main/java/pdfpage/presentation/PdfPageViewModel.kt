/*
 * Loads one PDF into a private cache folder, by copying a local file or downloading a remote one.
 * It then either exposes the file as screen state or emits a one-shot event to open it elsewhere.
 * Loading starts at construction, RetryLoadPdf repeats it, and OnSharePdf shares whichever file
 * the state holds. Progress and errors go through mutableState, read as uiState, while the open
 * request goes through effectChannel.
 */
package pdfpage.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.config.ScreenHost
import de.elmenex.di.R
import app.share.ShareManager
import viewmodels.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import de.elmenex.messeapp.core.feature.pdfpage.PdfPageItem.FileSource
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import pdf.PdfAction
import pdf.PdfEvent
import pdf.PdfPageState
import pdf.PdfViewState

class PdfPageViewModel @AssistedInject constructor(
    private val contextProvider: ScreenHost,
    val okHttpClient: OkHttpClient,
    private val shareManager: ShareManager,
    @Assisted val fileSource: FileSource,
    @Assisted private val fileTitle: String,
    @Assisted private val showInline: Boolean
) : BaseViewModel<PdfAction>() {

    /**
     * send suspends only once the buffer is full, and receiveAsFlow hands each event to exactly
     * one collector, so an open request is consumed once rather than replayed.
     */
    private val effectChannel = Channel<PdfEvent>(Channel.BUFFERED)
    val effects: Flow<PdfEvent> = effectChannel.receiveAsFlow()

    /**
     * The only writable state, and each update copies the current value, so fields not named in a
     * copy are kept.
     */
    private val mutableState = MutableStateFlow(PdfPageState())
    /**
     * The upstream stays shared for 5000 ms after the last collector leaves, so a short gap such
     * as a configuration change does not restart it.
     */
    val uiState: Flow<PdfPageState> = mutableState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = PdfPageState()
    )

    // define file name for cache folder -> example: "Aussteller_XY.pdf"
    private val fileName = "[^A-Za-z0-9\\-_()äöüÄÖÜ]".toRegex().replace(fileTitle, "_") + ".pdf"

    /**
     * Runs after the property initializers above it, so fileName and both flows are set before the
     * load is launched.
     */
    init {
        downloadPdfToInternalCache(fileSource)
    }

    /**
     * The whole pdfPage folder is wiped before being recreated, so at most one PDF from this
     * screen remains and an earlier file of the same name cannot block the copy below.
     */
    private fun prepareCacheDirectory(): File {
        val cacheDir = File(
            contextProvider.context.cacheDir.toString() + File.separator + PDF_PAGE_CACHE_PATH
        )
        if (cacheDir.exists()) {
            cacheDir.deleteRecursively()
        }
        cacheDir.mkdirs()

        return cacheDir
    }

    /**
     * Runs on the IO dispatcher because the file copy and the OkHttp execute call both block.
     * Failures thrown as IOException end in the ERROR state, and a loaded file goes on to
     * publishContent.
     */
    private fun downloadPdfToInternalCache(fileSource: FileSource) = viewModelScope.launch(Dispatchers.IO) {
        try {
            val cacheDirectory = prepareCacheDirectory()
            // Named by fileName, where each character outside letters, digits, -, _, parentheses
            // and umlauts becomes "_": the title "Müller & Co." gives "Müller___Co_.pdf".
            val cachedFile = File(cacheDirectory, fileName)

            when (fileSource) {
                is FileSource.Local -> {
                    Log.d(TAG, "Copying PDF to file $cachedFile")
                    // overwrite = false works here because the folder was just emptied; a missing
                    // source file throws an IOException and ends in the ERROR state.
                    File(fileSource.filePath).copyTo(cachedFile, overwrite = false)
                }
                is FileSource.Remote -> {
                    Log.d(TAG, "Downloading PDF to file $cachedFile")
                    val request = Request.Builder()
                        .url(fileSource.path)
                        .build()
                    val response = okHttpClient.newCall(request).execute()
                    response.use {
                        // A non-2xx status is turned into an IOException so it takes the same
                        // ERROR path as a network failure; response.use closes the response either
                        // way.
                        if (!response.isSuccessful) throw IOException("Unexpected HTTP status ${response.code}")
                        cachedFile.sink().buffer().use { sink ->
                            sink.writeAll(response.body!!.source())
                        }
                    }
                }
            }
            publishContent(cachedFile)
        } catch (e: IOException) {
            Log.e(TAG, "downloading PDF to cache folder failed (fileSource: $fileSource)", e)
            // localFile is cleared so sharing does nothing while the error is shown.
            mutableState.value = mutableState.value.copy(
                viewState = PdfViewState.ERROR,
                localFile = null
            )
        }
    }

    /**
     * Publishes LOADING and clears localFile first, so the UI and sharePdf drop the old file,
     * waits 500 ms, then starts a new download job whose folder wipe deletes that file.
     */
    private fun retryLoadPdf() = viewModelScope.launch {
        mutableState.value = mutableState.value.copy(
            viewState = PdfViewState.LOADING,
            localFile = null
        )
        delay(500)
        downloadPdfToInternalCache(fileSource)
    }

    private fun sharePdf() {
        // Returns without sharing during loading, after an error, or when showInline is false,
        // since publishContent stores no localFile on that path.
        val sourceFile = mutableState.value.localFile ?: return
        val screenType = AnalyticsTracker.ScreenType.PDF_PAGE.toString()
        val contentType = AnalyticsTracker.ContentType.PDF.toString()
        val sharingText = AppUtils.resString(R.string.pdf_page_share_text)
        shareManager.shareFile(sourceFile, "application/pdf", sharingText, screenType, contentType, null, null, null)
    }

    /**
     * In inline mode the file is stored and the state becomes CONTENT; otherwise only an
     * OpenPdfExternally effect is sent and the state is left as it was.
     */
    private suspend fun publishContent(file: File) {
        if (showInline) {
            mutableState.value = mutableState.value.copy(
                viewState = PdfViewState.CONTENT,
                localFile = file
            )
        } else {
            effectChannel.send(PdfEvent.OpenPdfExternally(file))
        }
    }

    override fun onEvent(event: PdfAction) {
        when(event) {
            PdfAction.OnSharePdf -> {
                sharePdf()
            }
            PdfAction.RetryLoadPdf -> {
                retryLoadPdf()
            }
        }
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            fileSource: FileSource,
            fileTitle: String,
            showInline: Boolean
        ): PdfPageViewModel
    }

    companion object {
        private const val PDF_PAGE_CACHE_PATH = "pdfPage"
        private const val TAG = "PdfPageViewModel"

        fun provideFactory(
            assistedFactory: AssistedFactory,
            fileSource: FileSource,
            fileTitle: String,
            showInline: Boolean
        ): ViewModelProvider.Factory {
            return ViewModelFactoryImpl(
                assistedFactory,
                fileSource,
                fileTitle,
                showInline
            )
        }

        private class ViewModelFactoryImpl(
            private val assistedFactory: PdfPageViewModel.AssistedFactory,
            private val fileSource: FileSource,
            private val fileTitle: String,
            private val showInline: Boolean
        ) : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored and a PdfPageViewModel is always returned, so requesting
                // any other class fails with a ClassCastException where the result is used.
                return assistedFactory.create(fileSource, fileTitle, showInline) as T
            }
        }
    }
}
