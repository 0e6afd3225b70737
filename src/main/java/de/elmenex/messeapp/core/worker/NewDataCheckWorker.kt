package de.elmenex.messeapp.core.worker

import android.content.Context
import androidx.core.content.edit
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.res.AppGlobals
import app.res.ResourceIds
import app.config.DynamicConfigProvider
import app.consent.OptInConsentChecker
import de.elmenex.messeapp.core.activities.DialogActivity
import de.elmenex.messeapp.core.gcm.NotificationHelper
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject
import app.update.UpdateManager

/**
 * This worker checks if new data is available and shows a dialog
 * or a notification, if the dialog wasn't answered within a given time range.
 *
 * @see app.res.DynamicConfig.newDataCheckDelayMinutes
 */
class NewDataCheckWorker(context: Context, params: WorkerParameters): Worker(context, params) {

    @Inject
    lateinit var configProvider: DynamicConfigProvider

    @Inject
    lateinit var updateManager: UpdateManager

    @Inject
    lateinit var notificationManager: NotificationHelper

    @Inject
    lateinit var optInConsentMissing: OptInConsentChecker

    init {
        // Fields must be injected here, before doWork reads any of them.
        AppGlobals.cache.inject(this)
    }

    private val config
        get() = configProvider.dynamicConfig

    /**
     * Sizes under 1000 bytes show as "< 1 KB", e.g. 512; 2048 goes to AppUtils.formatFileSize.
     */
    private fun formatSize(bytes: Long): String = when {
        bytes < 1000.0 -> "< 1 KB"
        else -> AppUtils.formatFileSize(bytes)
    }

    override fun doWork(): Result {
        // only one check at a time across all worker instances
        synchronized(NewDataCheckWorker) {
            // Written only when the dialog is answered; defaults to 0 so the first check is never
            // delayed. With a 30-minute delay the window is 1,800,000 ms.
            val lastTimeAlert = AppUtils.getPreferences().getLong("newDataCheckDelayTime", 0L)
            // delay by n minutes (from dynamic config)
            if (System.currentTimeMillis() - lastTimeAlert < config.newDataCheckDelayMinutes * 60 * 1000) {
                return Result.success()
            }
            // when app update required, dialog without update will be hidden
            if (updateManager.shouldShowUpdate()) {
                return Result.success()
            }
            if (optInConsentMissing.isOptInRequired()) {
                return Result.success()
            }
            // A download size of zero bytes counts as no new data, so nothing is shown.
            val updateSize = updateManager.calculateDownloadSize().let {
                if (it.bytesToLoad > 0) it else null
            }
            if (updateSize != null) {
                val message = AppUtils.resString(ResourceIds.newDataMessage).format(formatSize(updateSize.bytesToLoad))
                // show a dialog unless the app is active or dialogs on resume are disabled,
                // and only when no update is running and no dialog is currently visible
                if (!AppGlobals.appInstance.isInBackground && !AppUtils.getPreferences().getBoolean("noDialogsOnResume", false)) {

                    if (!updateManager.isUpdating() && !DialogActivity.isResumed) {
                        showNewDataDialog(message)
                    }

                } else {
                    // write system notification instead
                    // when the data checksum changes
                    val oldChecksum = AppUtils.getPreferences().getString("newDataChecksum", "")
                    // The checksum is saved even when an update is running, so that data never
                    // gets a notification later.
                    if (oldChecksum != updateSize.checksum) {
                        val data = mutableMapOf<String, String>()
                        data["message"] = message
                        if (!updateManager.isUpdating()) {
                            notificationManager.postNotificationWithId(data, 1, "DefaultAppNotificationChannel")
                        }
                        // save latest data checksum
                        AppUtils.getPreferences().edit {
                            putString("newDataChecksum", updateSize.checksum)
                        }
                    }
                }
            }
        }
        // Every path reports success, so WorkManager never retries this work.
        return Result.success()
    }

    /** Show a dialog asking the user for new data */
    private fun showNewDataDialog(message: String) {
        DialogActivity.Builder()
            .setYesNoOption(true)
            .setTitle(ResourceIds.newDataTitle)
            .setMessage(message)
            .setYesOptionText(ResourceIds.newDataPositive)
            .setNoOptionText(ResourceIds.newDataNegative)
            .setButtonListener {
                // save last time the dialog was answered
                AppUtils.getPreferences().edit {
                    // Runs for either button, so both answers start the delay window checked in
                    // doWork.
                    putLong("newDataCheckDelayTime", System.currentTimeMillis())
                }
                // user triggers update manually
                if (it == DialogActivity.ButtonChoice.POSITIVE) {
                    updateManager.startFullService()
                }
            }
            .show()
    }

    /**
     * Empty companion used as the single lock object shared by every worker instance in doWork.
     */
    companion object
}
