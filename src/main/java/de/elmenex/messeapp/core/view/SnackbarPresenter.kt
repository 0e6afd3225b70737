/*
 * Shows an indefinite Snackbar whose visible content is a custom inflated layout with an action
 * button that runs the caller's callback. Because the duration is indefinite, the caller keeps the
 * returned Snackbar in order to dismiss it.
 */
package de.elmenex.messeapp.core.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import app.binding.SnackbarBinding
import app.res.LayoutIds

class SnackbarPresenter(private val context: Context, private val parentView: View) {

    private fun onActionClick(action: () -> Unit, v: View) {
        action.invoke()
    }

    fun showSnackbar(action: () -> Unit): Snackbar? {
        val view = LayoutInflater.from(context).inflate(LayoutIds.snackbar, null)
        val binding = SnackbarBinding.bind(view)
        binding.actionButton.setOnClickListener { onActionClick(action, it) }

        return try {
            // The message is empty because the visible content comes from the inflated view.
            val snackbar = Snackbar.make(parentView, "", Snackbar.LENGTH_INDEFINITE)
            val layout = snackbar.view as Snackbar.SnackbarLayout

            // Clearing the background and padding leaves only the custom layout visible.
            layout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            layout.setPadding(0, 0, 0, 0)

            // Index 0 places the custom view before the Snackbar's own children.
            layout.addView(view, 0)
            snackbar.show()

            snackbar
        } catch (e: IllegalArgumentException) {
            // Null is returned when Snackbar.make throws, for instance when parentView has no
            // suitable parent.
            null
        }
    }
}
