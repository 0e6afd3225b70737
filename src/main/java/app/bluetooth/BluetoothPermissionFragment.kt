/*
 * Shows a scrolling page asking the user to turn Bluetooth on, and marks Bluetooth as the current
 * permission in the activity-scoped coordinator whenever its view is created. Tapping the title
 * starts the system enable-Bluetooth request, but only when the tracker reports Bluetooth off.
 * Tapping the subtitle forwards a show-more event. The rationale is dismissed when the callback
 * handed to the tracker sees Bluetooth enabled, or when the user cancels the system request. The
 * tracker is set in onCreateView, so clicks and the callback rely on it existing by then.
 */
package app.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import app.binding.ScrollPageBinding
import app.permission.PermissionTracker
import app.permission.viewmodel.PermissionCoordinatorViewModel
import app.res.ResourceIds
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.fragments.permission.viewmodel.PermissionHandlingViewModel
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject
import permission2.PermissionAction
import permission2.RationaleAction

class BluetoothPermissionFragment : RoutingModel() {

    @Inject
    lateinit var permissionHelperFactory: PermissionTracker.PermissionTrackerFactory
    private lateinit var permissionHelper: PermissionTracker

    private val permissionViewModel: PermissionHandlingViewModel by activityViewModels()
    private val bluetoothViewModel: PermissionCoordinatorViewModel by activityViewModels()

    /**
     * Registered as a field initializer so registration happens before the fragment is created, as
     * the Activity Result API requires.
     */
    private var enableBluetoothLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onEnableResult(it)
        }

    /**
     * Reads permissionHelper, so it must only run after initPermissionHelper has assigned it.
     */
    private val permissionCheckCallback = {
        if (permissionHelper.isBluetoothEnabled(requireActivity())) {
            permissionViewModel.handleEvent(RationaleAction.DismissRationale)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Sent on every view creation, so returning to this page marks Bluetooth as current again.
        bluetoothViewModel.onEvent(PermissionAction.UpdateCurrentPermission(PermissionType.BLUETOOTH, true))
        initPermissionHelper()
        val binding = ScrollPageBinding.inflate(inflater, container, false)
        binding.bodyText.text = AppUtils.resolveStringReferences(ResourceIds.bluetoothPermissionBody)
        binding.titleText.setOnClickListener { onEnableClicked(it) }
        binding.subtitleText.setOnClickListener { onPermissionClicked(it) }
        return binding.root
    }

    private fun initPermissionHelper() {
        permissionHelper = permissionHelperFactory.create(permissionCheckCallback)
        // Bound to the view lifecycle, so each recreated view gets a fresh tracker observing it.
        viewLifecycleOwner.lifecycle.addObserver(permissionHelper)
    }

    private fun onEnableClicked(view: View) {
        requestEnableBluetooth()
    }

    private fun onPermissionClicked(view: View) {
        bluetoothViewModel.onEvent(PermissionAction.ShowMoreClicked(PermissionType.BLUETOOTH))
    }

    private fun requestEnableBluetooth() {
        // The comparison with true means only a true result launches the request; false, or null
        // if the result is nullable, does nothing.
        if (permissionHelper.isBluetoothOff(requireActivity()) == true) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            enableBluetoothLauncher.launch(intent)
        }
    }

    private fun onEnableResult(result: ActivityResult) {
        // Only a cancel dismisses here; a successful enable is left to permissionCheckCallback.
        if (result.resultCode == Activity.RESULT_CANCELED) {
            permissionViewModel.handleEvent(RationaleAction.DismissRationale)
        }
    }
}
