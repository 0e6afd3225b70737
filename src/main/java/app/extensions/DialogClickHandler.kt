/*
 * Dialog click callback as a suspend function, so handlers can await work before returning.
 */
package app.extensions

import android.content.DialogInterface

fun interface DialogClickHandler {
    suspend fun onDialogClick(dialog: DialogInterface, which: Int)
}
