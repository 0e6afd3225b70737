/*
 * Sends a scanned QR code and an id from the fragment's arguments to BackendHelper.unlockSyviRia,
 * then either stores the returned tickets with their guard objects or shows the backend's error.
 * handleResult drives the flow and hands off to two dialog helpers. The success dialog finishes
 * the activity. The error dialog's buttons run actions through actionHandler and then call
 * attachScannerCallback. A progress overlay covers handleResult and is hidden in its finally block
 * on every exit.
 */
package app.qrcode2

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import match.backend.BackendHelper
import ticket.TicketDatabase
import ticket.TicketRepository
import de.elmenex.messeapp.core.match.data.UnlockSyviRiaDialogActionButton
import de.elmenex.messeapp.core.match.data.UnlockSyviRiaResponse
import de.elmenex.messeapp.core.tools.ActionFactory
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.hide
import app.extensions.show
import repository.BitmaskFlag
import javax.inject.Inject
import app.res.ResourceIds

class SyviRiaUnlockFragment : Hilt_SyviRiaUnlockFragment() {

    /**
     * Injected factory used only by the error dialog, to run each button's action type and
     * parameter.
     */
    @Inject
    lateinit var actionHandler: ActionFactory


    override suspend fun handleResult(qrCode: String) {
        try {
            show(getBinding().progressLayout.progressOverlay)
            // Without the id in the extraParams bundle the method returns early: nothing is sent,
            // and the finally block still hides the overlay.
            val syviRiaId: String = getArguments()?.getBundle("extraParams")?.getString("TICKET_GUARD_ID_PARAM") ?: return
            // The database, and on success the repository, are opened with the MATCH flag and
            // closed by use when the block ends, even if the call or an insert throws.
            TicketDatabase.builder().flag(BitmaskFlag.MATCH).build().use { ticketDatabase ->
                val response = BackendHelper.unlockSyviRia(syviRiaId, qrCode)
                when (response) {
                    is UnlockSyviRiaResponse.Success -> {
                        TicketRepository.builder().flag(BitmaskFlag.MATCH).build().use { ticketRepository ->
                            for (
                            (ticket, ticketGuards) in response.unlockedTickets
                            ) {
                                // Each ticket is added before its guards are linked to it and
                                // written.
                                ticketRepository.addTicket(ticket)
                                for (
                                syviRia in ticketGuards
                                ) {
                                    syviRia.ticket = ticket
                                    ticketDatabase.insertOrUpdate(syviRia)
                                }
                            }
                        }
                        // The OK button finishes the activity.
                        showMessageDialog(ResourceIds.ticketUnlockedTitle, ResourceIds.ticketUnlockedMessage) { activity.finish() }
                    }

                    is UnlockSyviRiaResponse.Error -> {
                        showErrorDialog(response)
                    }
                }
            }

        } finally {
            hide(getBinding().progressLayout.progressOverlay)
        }
    }

    private fun showErrorDialog(response: UnlockSyviRiaResponse.Error) {

        val dialogBuilder = AlertDialog.Builder(activity)
            .setTitle(response.localizedTitle)
            .setMessage(response.localizedText)

        val extraDialogButtons = response.extraDialogButtons
        // The default button reads cancel when the backend sent extra buttons, and ok when that
        // list is null or empty.
        val buttonCancelTitle: String = AppUtils.getResourceString(if (!extraDialogButtons.isNullOrEmpty()) ResourceIds.cancel else ResourceIds.ok)
        val buttons = mutableListOf(
            //Default button that only dismisses the dialog
            UnlockSyviRiaDialogActionButton(
                buttonCancelTitle,
                ActionType.NONE,
                null
            )
        )

        if (extraDialogButtons != null) {
            buttons.addAll(extraDialogButtons)
        }

        // Buttons map by position: index 0 is negative, 1 positive and 2 neutral. For example,
        // with two extra buttons the default is negative, the first extra positive and the second
        // neutral. Any button from index 3 on gets no slot.
        buttons.forEachIndexed { i, b ->
            when (i) {
                0 -> {
                    dialogBuilder.setNegativeButton(b.localizedTitle) { dlg, _ ->
                        dlg.dismiss()
                        // For the default button this passes ActionType.NONE with a null
                        // parameter.
                        actionHandler.buildAction(null, null, b.actionType, b.actionParam)
                        attachScannerCallback()
                    }
                }

                1 -> {
                    dialogBuilder.setPositiveButton(b.localizedTitle) { dlg, _ ->
                        dlg.dismiss()
                        actionHandler.buildAction(null, null, b.actionType, b.actionParam)
                        attachScannerCallback()
                    }
                }

                2 -> {
                    dialogBuilder.setNeutralButton(b.localizedTitle) { dlg, _ ->
                        dlg.dismiss()
                        actionHandler.buildAction(null, null, b.actionType, b.actionParam)
                        attachScannerCallback()
                    }
                }
            }
        }

        // Back presses and outside taps are blocked, so the dialog closes only through one of its
        // buttons.
        dialogBuilder.setIconAttribute(android.R.attr.dialogIcon).create().also { dlg ->
            dlg.setCancelable(false)
            dlg.setCanceledOnTouchOutside(false)
            dlg.show()
        }

    }

    private fun showMessageDialog(@StringRes titleRes: Int, @StringRes messageRes: Int, dismissCallback: () -> Unit) {
        val dialog: AlertDialog = AlertDialog.Builder(activity)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setNegativeButton(ResourceIds.ok) { dialog, _ ->
                dialog.dismiss()
                // Runs only from the OK button, since the dialog cannot be cancelled otherwise.
                dismissCallback()
            }
            .setIconAttribute(android.R.attr.dialogIcon)
            .create()

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

}
