/*
 * Launches the item picker in multi-select mode and returns every picked id; the intent carries
 * the item type, a true multi-select flag and the preselected ids.
 */
package de.elmenex.messeapp.core.presentation.itempicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class PickItemsContract : ActivityResultContract<PickItemInput, List<String>?>() {
    override fun createIntent(context: Context, input: PickItemInput): Intent {
        return Intent(context, PickItemActivity_::class.java).apply {
            putExtra("PickItemActivity.ItemType", input.type)
            putExtra("PickItemActivity.MultiSelect", true)
            putExtra("PickItemActivity.SelectedItems", input.selectedItemIds.toTypedArray())
        }
    }

    /**
     * Returns null unless the result is RESULT_OK and carries a picked-ids array; an empty array
     * gives an empty list, not null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): List<String>? {
        return intent
            .takeIf { resultCode == Activity.RESULT_OK }
            ?.getStringArrayExtra("PickItemActivity.PickedItems")
            ?.toList()
    }
}
