/*
 * Shows a PDF whose source, title and open flag arrive as fragment arguments and are handed to an
 * assisted view model factory. The view collects the view model's uiState to switch between
 * loading, content and error groups, load the local file into the PDF view and record whether
 * sharing is possible. The share menu item and a tap on the title send actions to the view model.
 * Its effects stream, collected while started, triggers copying the PDF into the external cache,
 * opening it with ExternalFileOpener and then calling commitSuicide.
 */
package pdfpage.presentation

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.PdfViewerBinding
import de.elmenex.di.R
import dagger.hilt.android.AndroidEntryPoint
import de.elmenex.messeapp.core.feature.pdfpage.PdfPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.ExternalFileOpener
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pdf.PdfAction
import pdf.PdfEvent
import pdf.PdfViewState

@AndroidEntryPoint
class PdfPageFragment : Hilt_PdfPageFragment(), MenuProvider {

    companion object {
        /**
         * The bundle keys must match the ones read by the viewModel delegate and fileTitle; a null
         * title later becomes the default "PDF file".
         */
        fun createInstance(
            fileSource: PdfPageItem.FileSource,
            title: String?,
            openIntern: Boolean
        ): PdfPageFragment {
            val bundle = bundleOf(
                "file_source_arg" to fileSource,
                "file_title_arg" to title,
                "open_intern_arg" to openIntern
            )

            return PdfPageFragment().apply {
                arguments = bundle
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: PdfPageViewModel.AssistedFactory

    /**
     * The factory lambda runs on first access of viewModel, so arguments must be set by then; a
     * missing bundle or file source throws IllegalStateException.
     */
    val viewModel: PdfPageViewModel by viewModels {
        val arguments = arguments
        if (arguments != null) {
            // API 33 added the typed getParcelable overload; older versions fall back to the
            // deprecated untyped call.
            val fileSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable(
                    "file_source_arg",
                    PdfPageItem.FileSource::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<PdfPageItem.FileSource>("file_source_arg")
            }
            if (fileSource != null) {
                // The open_intern flag is passed as the factory's initialPage argument and
                // defaults to true when absent.
                val initialPage = this@PdfPageFragment.arguments?.getBoolean("open_intern_arg", true) ?: true
                return@viewModels PdfPageViewModel.provideFactory(viewModelFactory, fileSource, fileTitle, initialPage)
            }
        }
        throw IllegalStateException("FileSource arg is missing")
    }

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws a
     * NullPointerException outside that window.
     */
    private var binding: PdfViewerBinding? = null
    private val requireBinding get() = binding!!
    private val fileTitle: String get() = arguments?.getString("file_title_arg") ?: "PDF file"
    /**
     * Updated on each uiState emission and read by onCreateMenu to set the share item's
     * visibility.
     */
    private var hasPdf: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PdfViewerBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.STARTED)

        requireBinding.titleText.setOnClickListener {
            viewModel.onEvent(PdfAction.RetryLoadPdf)
        }

        observeViewEffect()

        // uiState is collected for the whole view lifetime without repeatOnLifecycle, so it keeps
        // updating the binding while the view is stopped but not destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                val localFile = state.localFile
                requireBinding.apply {
                    // For LOADING only groupSecondary of these three is shown, for CONTENT only
                    // pdfView, and for ERROR only groupPrimary.
                    groupSecondary.isVisible = state.viewState == PdfViewState.LOADING
                    pdfView.isVisible = state.viewState == PdfViewState.CONTENT
                    groupPrimary.isVisible = state.viewState == PdfViewState.ERROR

                    hasPdf = localFile != null
                    // Rebuilding the menu re-runs onCreateMenu, so the share item follows the new
                    // hasPdf value.
                    activity.invalidateOptionsMenu()

                    if (localFile != null) {
                        // The file is reloaded into pdfView on every emission that carries a local
                        // file, not only when the file changes.
                        pdfView.fromFile(localFile).load()
                    }
                }
            }
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.share -> {
                viewModel.onEvent(PdfAction.OnSharePdf)
                true
            }
            else -> false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_share, menu)
        menu.findItem(R.id.share).isVisible = hasPdf
        viewModel.uiState
    }

    private fun handleEffect(effect: PdfEvent) {
        when (effect) {
            is PdfEvent.OpenPdfExternally -> {
                savePdfAndOpen(effect)
            }
        }
    }

    private fun savePdfAndOpen(event: PdfEvent.OpenPdfExternally) {
        try {
            val fileName = fileTitle ?: AppUtils.getResourceString(R.string.file_name)
            // URI-encoding turns characters such as spaces and slashes into percent escapes, so a
            // title "A/B" gives the file name "A%2FB.pdf".
            val encodedName = Uri.encode(fileName)
            val extFile = File(AppUtils.getContext().externalCacheDir, "$encodedName.pdf")
            // The copy in the external cache is what the external app is given by absolute path.
            AppUtils.copyFile(event.file, extFile)
            ExternalFileOpener.getInstance().openFile(requireContext(), extFile.absolutePath)
            commitSuicide()
        } catch (e: IOException) {
            Log.e("PdfPageItem", "PDF couldn't be opened.")
            e.printStackTrace()
        }

    }

    /**
     * Collection restarts each time the view lifecycle reaches STARTED and stops below it, but the
     * job is launched in the fragment's lifecycleScope rather than the view's.
     */
    private fun observeViewEffect(): Job {
        return lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effects.collect { handleEffect(it) }
            }
        }
    }
}
