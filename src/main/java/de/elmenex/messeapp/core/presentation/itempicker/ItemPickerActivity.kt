/*
 * Opens a picker for items of one ItemType. The launching intent supplies the type, the
 * multi-select flag and any preselected ids, which go into the fragment builder.
 * finishWithPickedItems passes the chosen ids back in the result.
 */
package de.elmenex.messeapp.core.presentation.itempicker

import androidx.fragment.app.Fragment
import app.extensions.getSerializableExtraCompat
import itempicker.ItemType
import org.androidannotations.annotations.EActivity
import app.res.ResourceIds

@EActivity(resName = "activity_home_as_up")
open class ItemPickerActivity : ItemPickerBaseActivity() {
    /**
     * With no preselection extra, an empty array is used.
     */
    private val selectedItemIds: Array<String>
        get() = intent.getStringArrayExtra("PickItemActivity.SelectedItems") ?: arrayOf()

    /**
     * The `!!` throws when the launching intent has no ItemType extra, so callers must always set
     * it.
     */
    private val itemType: ItemType
        get() = intent.getSerializableExtraCompat(
            "PickItemActivity.ItemType",
            ItemType::class.java,
        )!!

    private val multiSelect: Boolean
        get() = intent.getBooleanExtra("PickItemActivity.MultiSelect", false)

    override fun createFragment(): Fragment {
        return ItemPickerFragment_.builder()
            .resId(ResourceIds.itemPicker)
            .itemType(itemType)
            .multiSelect(multiSelect)
            .selectedItemIds(selectedItemIds)
            .build()
    }

    /**
     * The list is sent back as a String array under the PickedItems key.
     */
    fun finishWithPickedItems(pickedItemIds: List<String>) {
        configureResult {
            it.putExtra("PickItemActivity.PickedItems", pickedItemIds.toTypedArray())
        }
    }

    companion object
}
