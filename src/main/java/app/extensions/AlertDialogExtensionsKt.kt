/*
 * Makes a suspendable builder from this builder's context; earlier settings aren't copied.
 */
package app.extensions

import androidx.appcompat.app.AlertDialog

fun AlertDialog.Builder.asSuspendableBuilder() = AlertDialogSuspendableBuilder(context)
