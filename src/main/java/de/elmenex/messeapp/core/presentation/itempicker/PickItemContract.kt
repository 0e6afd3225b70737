/*
 * Launches the item picker for a single choice and maps its reply to one id: the intent carries
 * the item type, a false multi-select flag and the preselected ids as an array.
 */
package de.elmenex.messeapp.core.presentation.itempicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class PickItemContract : ActivityResultContract<PickItemInput, String?>() {
    override fun createIntent(context: Context, input: PickItemInput): Intent {
        return Intent(context, PickItemActivity_::class.java).apply {
            putExtra("PickItemActivity.ItemType", input.type)
            putExtra("PickItemActivity.MultiSelect", false)
            putExtra("PickItemActivity.SelectedItems", input.selectedItemIds.toTypedArray())
        }
    }

    /**
     * Returns null for any code other than RESULT_OK, a missing intent or an empty array;
     * otherwise it returns only the first picked id.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        return intent
            .takeIf { resultCode == Activity.RESULT_OK }
            ?.getStringArrayExtra("PickItemActivity.PickedItems")
            ?.firstOrNull()
    }
}
