/*
 * Shows the explanation screen for one permission item, requests that item's runtime permissions
 * and routes the outcome to shared view models and an optional listener. The item comes in through
 * the fragment arguments; onCreateView reads it, reports it to the coordinator view model,
 * inflates and binds the views, wires the clicks and creates the tracker on the view lifecycle.
 * The grant click starts the permission launcher, whose callback asks the tracker for a rationale,
 * and handleResult acts on it. Both view models are scoped to the activity, and firstLaunch makes
 * the rationale dismissal happen at most once per fragment instance.
 */
package app.bluetooth

import androidx.fragment.app.Fragment
import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.binding.DetailScrollBinding
import app.config.DynamicConfigProvider
import app.extensions.ActivityExtensions
import app.extensions.setUnderlinedText
import app.extensions.show
import app.permission.PermissionTracker
import app.permission.viewmodel.PermissionCoordinatorViewModel
import app.res.DynamicConfig
import app.res.OnboardingConfig
import dagger.hilt.android.AndroidEntryPoint
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.fragments.permission.model.PermissionItem
import de.elmenex.messeapp.core.fragments.permission.viewmodel.PermissionHandlingViewModel
import de.elmenex.messeapp.core.tools.ActionFactory
import de.elmenex.messeapp.core.tools.AppUtils
import permission.view.PermissionResultListener
import permission2.PermissionAction
import permission2.PermissionRationale
import permission2.RationaleAction
import javax.inject.Inject

@AndroidEntryPoint
class PermissionFragment() : Hilt_PermissionFragment() {

    @Inject
    lateinit var permissionHelperFactory: PermissionTracker.PermissionTrackerFactory
    /**
     * Assigned only in observeHelperLifecycle, so any use before onCreateView has run fails as an
     * uninitialized lateinit property.
     */
    private lateinit var permissionHelper: PermissionTracker

    @Inject
    lateinit var appSettings: OnboardingConfig

    @Inject
    lateinit var configProvider: DynamicConfigProvider

    @Inject
    lateinit var actionHandler: ActionFactory

    /**
     * Nullable field injection; handleResult calls it with a safe call, so with no listener the
     * result is simply not forwarded.
     */
    @JvmField
    @Inject
    var resultListener: PermissionResultListener? = null

    private lateinit var permissionItem: PermissionItem
    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: DetailScrollBinding? = null
    private val binding get() = _binding!!

    private val configData: DynamicConfig
        get() = configProvider.dynamicConfig


    /**
     * Activity-scoped, so rationale state is shared with the host activity and any sibling
     * fragments.
     */
    private val permissionHandlingViewModel: PermissionHandlingViewModel by activityViewModels()

    private val permissionViewModel: PermissionCoordinatorViewModel by activityViewModels()

    /**
     * Cleared by whichever of onGranted or handleResult first dismisses the rationale, so
     * DismissRationale is sent once per instance.
     */
    private var firstLaunch = true

    /**
     * Registered in a property initializer so registration happens before the fragment is created.
     * The same launcher serves both the first request and the background-location follow-up, and
     * both results return to onPermissionsResult.
     */
    @SuppressLint("InlinedApi")
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions: Map<String, Boolean> ->
        onPermissionsResult(permissions)
    }

    companion object {
        fun newInstance(permissionItem: PermissionItem) = PermissionFragment().apply {
            // The key must match the one read in onCreateView, or creating the view throws.
            arguments = bundleOf(
                "permission_item_arg" to permissionItem
            )
        }
    }

    /**
     * Binds the data of the [PermissionItem] to the views.
     */
    private fun bindPermissionItem() {
        binding.footerText.text = getString(permissionItem.title)
        binding.textTwo.text = AppUtils.resolveStringReferences(permissionItem.description)
        binding.imageOne.setImageResource(permissionItem.imageResId)
        binding.imageTwo.setImageResource(permissionItem.overlayResId)
        binding.titleText.text = getString(permissionItem.allowButtonText)

        // With no config entry for this type, neither the privacy link nor the show-more button is
        // made visible here.
        val config = configData.permissionScreens[permissionItem.permissionType]
        // bind linkButton if privacy link is set
        if (config?.privacyLink != null) {
            binding.subtitleText.text = getString(permissionItem.linkButtonText)
            binding.subtitleText.show()
        }

        // bind show more button if more info link is set
        if (config?.moreInfoLink != null) {
            binding.textOne.setUnderlinedText(getString(permissionItem.showMoreButtonText))
            binding.textOne.show()

        }
    }

    /**
     * The permission names come from the tracker for this item's type, so one click can request
     * several permissions at once.
     */
    private fun onGrantClick(view: View) {
        // request the permissions that belong to this item
        permissionLauncher.launch(permissionHelper.getPermissionNames(requireActivity(), permissionItem.permissionType).toTypedArray())
    }

    private fun onLinkClick(view: View) {
        // The config is looked up again at click time; without a privacy link the click has no
        // effect.
        val linkButtonUrl = configData.permissionScreens[permissionItem.permissionType]?.privacyLink
        if (linkButtonUrl != null) {
            actionHandler.buildUrlActionWithTarget(
                null, null,
                linkButtonUrl.actionType, linkButtonUrl.actionParam, HomeAsUpActivity_::class.java
            )
        }
    }

    private fun onShowMoreClick(view: View) {
        permissionViewModel.onEvent(PermissionAction.ShowMoreClicked(permissionItem.permissionType))
    }
    /**
     * Passed to the tracker factory, which calls it back. It dismisses the rationale only if the
     * permission is granted now and this is the first dismissal, and it always tracks the
     * permission type.
     */
    private val onGranted: () -> Unit = {
        if (checkPermissionGranted() && firstLaunch) {
            permissionHandlingViewModel.handleEvent(RationaleAction.DismissRationale)
            firstLaunch = false
        }
        permissionHelper.trackPermissions(listOf(permissionItem.permissionType), requireActivity(), false)
    }

    /**
     * Handles the result of a permission request by evaluating the rationale
     * for the current permission.
     *
     * @param permissions Permission Result from the permissionLauncher
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // The rationale comes from the tracker's current view of the permission, combined with the
        // view model's cancelable flag.
        val rationale = permissionHelper.getPermissionRationale(
            requireActivity(),
            permissionItem.permissionType,
            permissionHandlingViewModel.isCancelable()
        )
        handleResult(rationale)

    }

    private fun handleResult(result: PermissionRationale) {
        when (result) {
            // Background location is requested as a separate second step. Its result runs through
            // onPermissionsResult and handleResult again.
            PermissionRationale.SHOULD_SHOW_BACKGROUND_LOCATION -> {
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
                )
            }

            PermissionRationale.SHOW_WARNING -> {
                // The snackbar action opens the app's system settings, where the user can change
                // the permission by hand.
                permissionViewModel.onEvent(
                    PermissionAction.ShowSnackbar(
                        permissionItem.snackbarMessage, permissionItem.snackbarActionText
                    )
                    {
                        ActivityExtensions.openAppSettings(requireActivity())
                    }
                )
            }

            else -> {
                //mark the start page permission as configured if this permission
                //is one of the configured permission items
                if (appSettings.permissionItems.any { it.permissionType == permissionItem.permissionType }) {
                    // The start-page flag is set only when this item's type is among the
                    // onboarding config's permission items.
                    AppUtils.getPreferences().edit()
                        .putBoolean("startPagePermissionAlreadyConfigured", true).apply()
                }
                permissionHelper.trackPermissions(listOf(permissionItem.permissionType), requireActivity(), false)
                if (firstLaunch) {
                    permissionHandlingViewModel.handleEvent(RationaleAction.DismissRationale)
                    firstLaunch = false
                }
                // Only SUCCESS sends PermissionAllowed. Every other rationale in this branch still
                // tracks the permission, dismisses the rationale and notifies the listener.
                if(result == PermissionRationale.SUCCESS) {
                    permissionViewModel.onEvent(PermissionAction.PermissionAllowed(permissionItem.permissionType))
                }
                resultListener?.onPermissionResult(permissionItem.permissionType, result)
            }
        }

    }

    private fun observeHelperLifecycle() {
        // The tracker is built here so it holds onGranted. Observing the view lifecycle ties it to
        // this view rather than to the fragment.
        permissionHelper = permissionHelperFactory.create(onGranted)

        // register observer to lifecycle
        viewLifecycleOwner.lifecycle.addObserver(permissionHelper)
    }

    private fun setClickListeners() {
        // titleText acts as the grant button, subtitleText as the privacy link and textOne as show
        // more.
        binding.titleText.setOnClickListener(::onGrantClick)
        binding.subtitleText.setOnClickListener(::onLinkClick)
        binding.textOne.setOnClickListener(::onShowMoreClick)
    }

    private fun checkPermissionGranted(): Boolean {
        return permissionHelper.isPermissionGranted(requireActivity(), permissionItem.permissionType)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // If the arguments or the parcelable are missing, control falls through to the exception
        // below.
        arguments?.let { args ->
            val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("permission_item_arg", PermissionItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<PermissionItem>("permission_item_arg")
            }
            item?.let {
                    permissionItem = it
                    permissionViewModel.onEvent(PermissionAction.UpdateCurrentPermission(permissionItem.permissionType, permissionItem.cancelable))
                    // Inflation must come before binding the item and setting the listeners,
                    // because both go through the binding getter.
                    _binding = DetailScrollBinding.inflate(inflater, container, false)

                    bindPermissionItem()
                    setClickListeners()
                    observeHelperLifecycle()
                    return binding.root
                }
        }
        // Reached only when no PermissionItem could be read from the arguments.
        throw IllegalStateException("PermissionItem was not set")
    }

    override fun onDestroyView() {

        super.onDestroyView()
        // Drops the view references so the binding is not kept alive beyond the view.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, for example after returning from app settings, so the warning
        // state follows the current system answer.
        val showRationale = permissionHelper.shouldShowPermissionRationale(requireActivity(),permissionItem.permissionType)
        permissionHandlingViewModel.handleEvent(RationaleAction.UpdateRationaleWarning(showRationale))
    }


}
