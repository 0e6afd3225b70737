/*
 * Shows a full-height bottom sheet that hosts either a permission-handling child screen or a
 * settings screen, chosen from the arguments that showWithOptions puts in its bundle. It collects
 * three streams from an activity-scoped coordinator view model: one-off effects, the current item
 * and accepted permission types. It turns them into dismissal, snackbars, "more info" actions, a
 * cancel button that shows only for cancelable items, and ACCEPT reports to a DecisionListener. On
 * dismissal it reports DECLINE when the current permission is still not granted, then
 * DIALOG_DISMISS. It also passes a login-page flag from its child fragments to its parent fragment
 * manager.
 */
package permission.view

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import actions.AppComponent
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import match.backend.BackendHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import app.config.DynamicConfigProvider
import app.permission.viewmodel.PermissionCoordinatorViewModel
import app.binding.FragmentPermissionBinding
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.fragments.permission.viewmodel.PermissionHandlingViewModel
import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDoc
import de.elmenex.messeapp.core.tools.ActionFactory
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.extensions.hide
import app.extensions.show
import app.extensions.showSnackbar
import javax.inject.Inject
import kotlinx.coroutines.launch
import permission2.PermissionEffect
import permission2.RationaleAction
import app.permission.PermissionTracker
import app.res.AppGlobals
import app.res.DynamicConfig
import de.elmenex.di.R
import app.bluetooth.ShowMoreFragment

class PermissionCoordinatorFragment : Hilt_PermissionCoordinatorFragment() {

    /**
     * Both view models are scoped to the activity, so their state outlives this fragment's view
     * and can be shared with other fragments of the same activity.
     */
    private val coordinatorViewModel by activityViewModels<PermissionCoordinatorViewModel>()
    private val handlingViewModel by activityViewModels<PermissionHandlingViewModel>()

    private var binding: FragmentPermissionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val uiBinding get() = binding!!

    /**
     * Ensures the child screen is placed on the first onStart only, not again each time the sheet
     * restarts.
     */
    private var pendingInitialLoad = true
    private var onDeclineAction: ((PermissionType) -> Unit)? = null
    private var onDismissAction: (() -> Unit)? = null
    /**
     * Stays null until set by the first child result, the cancel button or a dismissal without a
     * current item; published to the parent in onDestroyView.
     */
    private var loginPageRequest: Boolean? = null
    enum class Decision {
        ACCEPT,
        DECLINE,
        DIALOG_DISMISS
    }

    /**
     * Set through setCallback; receives ACCEPT from the view model stream, and DECLINE and
     * DIALOG_DISMISS from onDismiss.
     */
    interface DecisionListener {
        fun onDecision(decision: Decision, permissionType: PermissionType)
    }

    @Inject
    lateinit var permissionHelperFactory: PermissionTracker.PermissionTrackerFactory
    /**
     * Created in onCreateView and later used by onDismiss, so a dismissal before the view exists
     * would hit an uninitialised property.
     */
    private lateinit var permissionHelper: PermissionTracker
    private lateinit var appComponent: AppComponent
    private var dataPrivacyDocument: MatchDataPrivacyDoc? = null
    private var callback: DecisionListener? = null
    /**
     * Read from the provider on every access, so it picks up whatever config is current.
     */
    private val permissionConfig : DynamicConfig
        get() = configProvider.dynamicConfig

    @Inject
    lateinit var configProvider: DynamicConfigProvider

    @Inject
    lateinit var actionHandler: ActionFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.getInstance().logScreenView(
            SCREEN_PERMISSION_COORDINATOR_PAGE,
            AnalyticsTracker.ScreenType.BASIC.toString(),
            AnalyticsTracker.ContentType.BASIC.toString(), TrackingParams()
        )
        // Listens on the child fragment manager, so only results posted by the hosted child
        // screens reach onLoginPageResult.
        childFragmentManager.setFragmentResultListener(RESULT_PAGE_LISTENER, this, ::onLoginPageResult)
        fetchDataPrivacyDocs()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentPermissionBinding.inflate(inflater, container, false)
        appComponent = AppGlobals.cache.appComponent
        permissionHelper = permissionHelperFactory.create()
        // A missing or empty argument list becomes an empty list before it is checked.
        val permissions = arguments?.readPermissionList().orEmpty()
        // dismiss() is requested here, but the rest of setup still runs, since this method must
        // return a view.
        if (!permissionHelper.shouldShowPermissions(requireContext(), permissions)) {
            dismiss()
        }
        // Falls back to a no-op when the argument is missing or holds another type, so the later
        // invocations never need a null check.
        onDeclineAction = (arguments?.getSerializable(ARG_ON_DECLINE) as? ((PermissionType) -> Unit)) ?: {}
        onDismissAction = (arguments?.getSerializable(ARG_ON_DISMISS) as? (() -> Unit)) ?: {}
        observeViewModel()
        setupClickListeners()
        return uiBinding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Defaults to false when there are no arguments, which gives a sheet that cannot be
        // dragged away or cancelled.
        val cancelable = arguments?.getBoolean(ARG_ALLOW_CANCEL) ?: false
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With fit-to-contents off and the state set to expanded, the sheet can open at full
        // height; onStart then stretches its parent to MATCH_PARENT.
        dialog.behavior.isFitToContents = false
        dialog.behavior.isDraggable = cancelable
        isCancelable = cancelable
        return dialog
    }


    override fun onStart() {
        super.onStart()
        // If the parent is not a ViewGroup, the method returns before loading, so
        // pendingInitialLoad stays true and loading is tried again on the next start.
        val parentView = requireView().parent as? ViewGroup ?: return
        parentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        if (pendingInitialLoad) {
            val permissionList = arguments?.readPermissionList().orEmpty()
            val isSettingsPage = arguments?.getBoolean(PERMISSION_SETTINGS_ARG) ?: false
            if (isSettingsPage){
                // The child fragment replaces the content of the sheet's container view;
                // commitAllowingStateLoss avoids an exception if state has already been saved.
                dialog?.findViewById<View>(R.id.design_bottom_sheet)
                    ?.let {
                        childFragmentManager.beginTransaction()
                            .replace(it.id, ShowMoreFragment())
                            .commitAllowingStateLoss()
                    }
            } else {
                dialog?.findViewById<View>(R.id.design_bottom_sheet)
                    ?.let {
                        childFragmentManager.beginTransaction()
                            .replace(it.id, PermissionHandlingFragment.newInstance(permissionList))
                            .commitAllowingStateLoss()
                    }
            }
            pendingInitialLoad = false
        }
    }

    private fun loadPermissionItems() {
        // Runs on ContinueEffect and puts a fresh handling fragment, built from the original
        // argument list, into the sheet.
        val permissionList = arguments?.readPermissionList().orEmpty() as MutableList<PermissionCoordinatorItem>
        dialog?.findViewById<View>(R.id.design_bottom_sheet)
            ?.let {
                childFragmentManager.beginTransaction().replace(it.id, PermissionHandlingFragment.newInstance(permissionList))
                    .commitAllowingStateLoss()
            }
    }

    private fun openPermissionTarget(permissionType: PermissionType) {
        // Returns silently when the config has no screen for this type or that screen has no
        // more-info link.
        val type = permissionConfig.permissionScreens[permissionType] ?: return
        val target = type.moreInfoLink ?: return
        actionHandler.buildUrlActionWithTarget(null, null, target.actionType,
                target.actionParam, HomeAsUpActivity_::class.java)
    }
    private fun observeViewModel() {
        with(viewLifecycleOwner.lifecycleScope) {
            // Each collector pauses while the view lifecycle is below STARTED and ends with the
            // view's lifecycle scope.
            launchWhenStarted {
                coordinatorViewModel.effects.collect { handleUiEvent(it) }
            }
            launchWhenStarted {
                coordinatorViewModel.coordinatorItem.collect { handleCancelVisibility(it) }
            }
            launchWhenStarted {
                coordinatorViewModel.permissionType.collect { handlePermissionAccepted(it) }
            }
        }
    }

    private fun handleUiEvent(event: PermissionEffect) {
        when (event) {
            PermissionEffect.DismissEffect -> dismiss()
            is PermissionEffect.ShowSnackbarEffect ->
                dialog?.window?.decorView?.showSnackbar(event.messageKey, event.actionKey, Snackbar.LENGTH_INDEFINITE) { event.onActionClick() }
            is PermissionEffect.ShowMoreEffect -> openPermissionTarget(event.permissionType)
            PermissionEffect.ContinueEffect -> loadPermissionItems()
        }
    }

    private fun handleCancelVisibility(item: PermissionCoordinatorItem?) {
        with(uiBinding.btnCancel) {
            // A null item counts as not cancelable and hides the button.
            if (item?.cancelable == true) show() else hide()
        }
    }

    private fun handlePermissionAccepted(permissionType: PermissionType?) {
        // Null emissions are ignored; each non-null type emitted reports one ACCEPT.
        if (permissionType != null) {
            callback?.onDecision(Decision.ACCEPT, permissionType)
        }
    }

    private fun onLoginPageResult(requestKey: String, bundle: Bundle) {
        // The first result wins; later child results do not overwrite a value that is already set.
        if (loginPageRequest == null) {
            loginPageRequest = bundle.getBoolean(STATE_LOGIN_PAGE_REQUEST)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        onDeclineAction = null
        onDismissAction = null
        // setFragmentResult posts to the parent fragment manager; the value may still be null if
        // nothing set it.
        setFragmentResult(
            RESULT_PAGE_LISTENER_FROM_COORDINATOR,
            bundleOf(STATE_LOGIN_PAGE_REQUEST to loginPageRequest)
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val permissionType = coordinatorViewModel.coordinatorItem.value?.permissionType
        // With no current item, there is nothing to accept or decline, so only the login-page flag
        // is set and no callbacks fire.
        if (permissionType == null) {
            loginPageRequest = true
            return
        }
        // For a permission that is not granted, callbacks run in this order: the decline action,
        // DECLINE, the dismiss action, then DIALOG_DISMISS. A granted one gets only the last two.
        if (!permissionHelper.isPermissionGranted(requireContext(), permissionType)) {
            onDeclineAction?.invoke(permissionType)
            callback?.onDecision(Decision.DECLINE, permissionType)
        }
        onDismissAction?.invoke()
        callback?.onDecision(Decision.DIALOG_DISMISS, permissionType)
    }

    private fun setupClickListeners() {
        with(uiBinding) {
            btnCancel.setOnClickListener { onCancelClicked(it) }
        }
    }

    private fun onCancelClicked(view: View) {
        // Does not close the sheet itself; it sends the dismiss event to the handling view model
        // and only marks the login-page flag.
        handlingViewModel.handleEvent(RationaleAction.DismissRationale)
        loginPageRequest = true
    }

    /**
     * The listener lives only in this field, not in the arguments, so a fragment the system
     * recreates starts without one.
     */
    fun setCallback(callback: DecisionListener) {
        this.callback = callback
    }

    /**
     * Runs in the fragment's lifecycle scope, so the fetch is cancelled if the fragment is
     * destroyed first.
     */
    private fun fetchDataPrivacyDocs() = lifecycleScope.launch {
        dataPrivacyDocument = BackendHelper.fetchDataPrivacyDoc()
    }

    /**
     * On API 33 and later this uses the typed overload; older versions use the deprecated untyped
     * one. Both return null when the key is absent.
     */
    private fun Bundle.readPermissionList(): ArrayList<PermissionCoordinatorItem>? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelableArrayList(PERMISSIONS_TYPE_ARG    , PermissionCoordinatorItem::class.java)
        else -> @Suppress("DEPRECATION") getParcelableArrayList(PERMISSIONS_TYPE_ARG    )
    }

    companion object {
        private const val SCREEN_PERMISSION_COORDINATOR_PAGE = "permissionsPage"

        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            permissionCoordinatorItems: List<PermissionCoordinatorItem>,
        ) {
            // Uses the defaults of showWithOptions: the handling screen rather than settings, and
            // no-op decline and dismiss actions.
            showWithOptions(
                fragmentManager = fragmentManager,
                permissionCoordinatorItems = permissionCoordinatorItems
            )
        }

        fun showWithOptions(
            fragmentManager: FragmentManager,
            permissionCoordinatorItems: List<PermissionCoordinatorItem>,
            settings: Boolean = false,
            onDeclineAction: (PermissionType) -> Unit = {},
            onDismissAction: () -> Unit = {}
        ) {
            val permissionTypes = ArrayList(permissionCoordinatorItems)
            // The dialog may only be dismissed when no item is non-cancelable
            val cancelable = permissionTypes.map { !it.cancelable }.firstOrNull { it } != true
            PermissionCoordinatorFragment().apply {
                arguments = bundleOf(
                    PERMISSIONS_TYPE_ARG to ArrayList(
                        permissionCoordinatorItems.sortedBy { !it.cancelable }
                    ),
                    PERMISSION_SETTINGS_ARG to settings,
                    ARG_ALLOW_CANCEL to cancelable,
                    ARG_ON_DECLINE to onDeclineAction,
                    ARG_ON_DISMISS to onDismissAction
                )
            }.show(fragmentManager, PermissionCoordinatorFragment::class.java.name)
        }

        /**
         * Key for results coming from the child fragments, as registered in onCreate.
         */
        private const val RESULT_PAGE_LISTENER = "resultListenerForPermissionCoordinatorFragment"
        private const val PERMISSIONS_TYPE_ARG = "permissions_type_arg"
        private const val PERMISSION_SETTINGS_ARG = "permission_settings_arg"
        private const val ARG_ALLOW_CANCEL = "permission_cancelable_arg"
        private const val ARG_ON_DECLINE = "permission_on_decline_action"
        private const val ARG_ON_DISMISS = "permission_on_dismiss_action"
        /**
         * Key under which the login-page flag is posted to the parent fragment manager.
         */
        private const val RESULT_PAGE_LISTENER_FROM_COORDINATOR = "resultListenerForStartPageFragment"
        private const val STATE_LOGIN_PAGE_REQUEST = "loginPageRequest"
    }
}
