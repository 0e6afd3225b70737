/*
 * Shows one permission page per PermissionFragmentData entry, in list order, so the page count
 * equals the list size. Most pages are built by passing the entry's permission type and cancelable
 * flag to PermissionItemFactory and wrapping the result in a PermissionFragment. The one exception
 * is Bluetooth below Android 12, which gets a BluetoothPermissionFragment with no item data.
 */
package app.permission.pager

import android.os.Build
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.bluetooth.BluetoothPermissionFragment
import app.bluetooth.PermissionFragment
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import permission.PermissionItemFactory
import permission2.PermissionFragmentData

class PermissionPagerAdapter(
    private val permissionItemMapper: PermissionItemFactory,
    val items: List<PermissionFragmentData>,
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return when (items[position].permissionType) {
            // Below API 31 (VERSION_CODES.S) Bluetooth uses its own fragment. From API 31 on, it
            // takes the same generic path as every other type.
            PermissionType.BLUETOOTH -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                BluetoothPermissionFragment()
            } else {
                // Permission screen for Bluetooth
                createPermissionFragment(
                    items[position],
                    items[position].cancelable,
                )
            }

            else ->
                createPermissionFragment(
                    items[position],
                    items[position].cancelable,
                )
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * shouldShow receives the entry's cancelable flag from both call sites.
     */
    private fun createPermissionFragment(data: PermissionFragmentData, shouldShow: Boolean) =
        PermissionFragment.newInstance(
            permissionItemMapper.createPermissionItem(
                data.permissionType, shouldShow,
            ),
        )

}
