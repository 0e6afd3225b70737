/*
 * Scanner page that runs a ZXing camera view, shows permission and info cards, and hands each
 * decoded text to a subclass. onCreateView inflates the binding, requests camera permission
 * through a child coordinator fragment, sets the barcode formats and starts loading the info
 * texts. onResume starts the camera only when permission is granted, and onPause stops it on a
 * background dispatcher. A decoded result is posted to the main looper, then launched in the
 * fragment's scope to reach handleResult. The binding lives from onCreateView to onDestroyView,
 * while the scope lives until onDestroy, so coroutines can outlive the view.
 */
package app.qrcode2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.google.zxing.Result as ScanResult
import app.coroutines.createScope
import app.binding.CardActionsBinding
import de.elmenex.messeapp.core.feature.servicekeys.domain.ServiceKeysRepository
import de.elmenex.messeapp.core.feature.servicekeys.domain.TeamLevel
import de.elmenex.messeapp.core.fragments.BasePageFragment
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.tools.AppUtils
import app.exhibitor.ExhibitorRepository
import app.extensions.hide
import app.extensions.show
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.permission.PermissionTracker
import permission.view.PermissionCoordinatorFragment
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsSecondary
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * Base for scanner pages: subclasses implement handleResult(String). Coroutines launched here run in
 * this fragment's own scope, which is cancelled only in onDestroy.
 */
abstract class QRCodeScannerPageFragment : BasePageFragment(), MenuProvider, ZXingScannerView.ResultHandler,
    CoroutineScope {

    companion object {
        private val TAG = "QRCodeScannerFragment"

        @JvmStatic
        protected fun getFragmentTag(): String = TAG
    }

    private val scope = createScope(TAG)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    @Inject
    lateinit var permissionHelperFactory: PermissionTracker.PermissionTrackerFactory
    /**
     * Created in onCreateView from the injected factory; startCamera reads it, so it must be set
     * before the first onResume, which the fragment lifecycle guarantees.
     */
    private lateinit var permissionHelper: PermissionTracker

    @Inject
    lateinit var appSettings: OnboardingConfig

    @Inject
    lateinit var leadScanLevelService: ServiceKeysRepository

    private var pageTitle: String? = null
    private var binding: CardActionsBinding? = null

    private fun openAppSettings() {
        val i = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Opens the system details page for this app's own package, reached from the
            // permission view's button.
            data = Uri.fromParts("package", activity.packageName, null)
        }
        startActivity(i)
    }

    private fun setInfoTexts() {
        launch {
            val (realmId, teamLevel) = leadScanLevelService.loadAcquiredAssets()!!

            // The repository is closed by use once the lookup returns; a null exhibitor selects
            // the no-team texts below.
            val exhibitor = ExhibitorRepository.builder().build().use { it.findByRealmId(realmId) }

            // The suspending loads above can finish after onDestroyView has cleared the binding;
            // stopping here keeps getBinding from throwing on a destroyed view.
            if (binding == null) return@launch

            getBinding().cardSecond.run {
                alpha = 0f
                show()
                animate().alpha(1f)
            }

            getBinding().cardFirst.run {
                alpha = 0f
                show()
                animate().alpha(1f)
            }

            // pick the two label texts by team level
            val (text1, text2) = when {
                // Exhibitor texts need both a team level other than NO_TEAM and a found exhibitor;
                // missing either gives the no-team pair. A level not listed ends the coroutine
                // with both cards already faded in but their labels untouched.
                teamLevel != TeamLevel.NO_TEAM && exhibitor != null -> {
                    when (teamLevel) {
                        TeamLevel.TEAM_SHARE -> ResourceIds.leadScanTeamShareTitle to ResourceIds.leadScanTeamShareText
                        TeamLevel.TEAM_PLUS -> ResourceIds.leadScanTeamPlusTitle to ResourceIds.leadScanTeamPlusText
                        TeamLevel.TEAM_FREE -> ResourceIds.leadScanTeamFreeTitle to ResourceIds.leadScanTeamFreeText
                        else -> return@launch
                    }
                }

                else -> ResourceIds.leadScanNoTeamTitle to ResourceIds.leadScanNoTeamText
            }

            // Names over 40 characters are cut: a 45-character name becomes its first 40 plus
            // "...", 43 in all; with no exhibitor, null is passed to the formatter.
            val name = exhibitor?.name
                ?.let { if (it.length > 40) "${it.substring(0, 40)}..." else it }

            getBinding().labelThird.text = AppUtils.formatResString(text1, name)
            getBinding().labelSecond.text = AppUtils.formatResString(text2, name)

            // The card becomes clickable under the same condition that adds the info menu item.
            if (hasOpenPage()) {
                getBinding().cardFirst.setOnClickListener {
                    pageManager.findPage(appSettings.scannerInfoPageId)?.run { open() }
                }
            }
        }
    }

    private fun startCamera() {
        val binding = getBinding()
        // Checked on every resume, so a permission granted in system settings takes effect when
        // the user returns to the page.
        if (!permissionHelper.isPermissionGranted(activity, PermissionType.CAMERA_SCAN)) {
            binding.permissionView.show()
            return
        }

        binding.permissionView.hide()

        // scan results are delivered to this fragment
        binding.scanner.setResultHandler(this)


        // The camera starts off the main thread; the binding captured above is used, not the
        // nullable field.
        launch(Dispatchers.Default) {
            binding.scanner.startCamera()
        }
    }

    private fun hasOpenPage() =
        pageManager.findPage(appSettings.scannerInfoPageId) != null

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    protected fun getBinding() = binding!!

    /**
     * Re-registers this fragment as result handler and resumes the preview; subclasses call it to
     * scan again after a result.
     */
    protected fun attachScannerCallback() {
        getBinding().scanner.resumeCameraPreview(this)
    }

    private fun dispatchResult(resultString: String) {
        // Launched so the suspending subclass handler can run; it is cancelled along with the
        // scope in onDestroy.
        launch {
            handleResult(resultString)
        }
    }

    protected abstract suspend fun handleResult(resultString: String)

    override fun getToolbarTitle() = pageTitle

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        if (hasOpenPage()) {
            menuInflater.inflate(ResourceIdsSecondary.scannerInfoMenu, menu)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Null when the argument is missing; getToolbarTitle returns it unchanged.
        pageTitle = arguments?.getString("pi_pageTitle")

        permissionHelper = permissionHelperFactory.create()

        binding = CardActionsBinding.inflate(inflater, container, false)
            .apply {
                button.setOnClickListener {
                    openAppSettings()
                }
            }

        val permissions = listOf(PermissionCoordinatorItem(PermissionType.CAMERA_SCAN, true))
        // This fragment reads the outcome only through the permission check in startCamera on each
        // resume.
        PermissionCoordinatorFragment.show(childFragmentManager, permissions)

        getBinding().scanner.setFormats(appSettings.barcodeFormats)
        setInfoTexts()

        // attach menuProvider to Activity
        activity.addMenuProvider(this, this.viewLifecycleOwner, Lifecycle.State.RESUMED)

        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after onDestroyView, so pending info loads and result handlers are stopped only
        // here.
        cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The info item is consumed even when no info page exists; any other item returns false so
     * other providers can handle it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem) =
        if (menuItem.itemId == ResourceIds2.scannerInfoItem) {
            if (hasOpenPage()) {
                pageManager.findPage(appSettings.scannerInfoPageId)?.run {
                    open()
                }
            }
            true
        } else {
            false
        }

    override fun onPause() {
        super.onPause()

        // Captured now because the coroutine may run after onDestroyView has nulled the binding.
        val scanner = getBinding().scanner
        launch(Dispatchers.Default) {
            scanner.stopCamera()
        }
    }

    override fun onResume() {
        super.onResume()
        startCamera()
    }

    /**
     * Scanner callback; the text is read here and passed to the main thread before a coroutine is
     * launched.
     */
    override fun handleResult(rawResult: ScanResult) {
        val resultString = rawResult.text

        Handler(Looper.getMainLooper()).post {
            dispatchResult(resultString)
        }
    }
}
