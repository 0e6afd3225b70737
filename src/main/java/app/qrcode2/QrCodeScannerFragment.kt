/*
 * Turns a scanned QR string into an app action and then resumes scanning. An injected validator
 * may consume the code first. Otherwise URLs are read through their query parameters (a favorites
 * import, or actionType/actionParam) and other text through a regex; each path yields an
 * ActionResult. Success vibrates, an error shows a dialog, and an unhandled code is looked up
 * through BackendHelper, whose returned pair is built into an action. Scanning resumes through
 * attachScannerCallback, called directly or from a dialog button.
 */
package app.qrcode2

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.webkit.URLUtil
import androidx.appcompat.app.AlertDialog
import app.extensions.hide
import app.res.AppGlobals
import app.res.ResourceIds
import app.sync.FavoritesImporter
import de.elmenex.messeapp.core.tools.ActionFactory
import de.elmenex.messeapp.core.tools.ActionFactory.ActionResult
import de.elmenex.messeapp.core.tools.ActionFactory.ActionStatus
import de.elmenex.messeapp.core.tools.ActionType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import match.backend.BackendHelper
import java.util.regex.Pattern
import javax.inject.Inject

open class QrCodeScannerFragment : Hilt_QrCodeScannerFragment() {

	@JvmField
	@Inject
	var qrValidator: QrValidator? = null

	@Inject
	lateinit var actionHandler: ActionFactory

	private fun parseActionText(text: String): ActionResult {
		// Finds "actionType=<type>" with an optional "&actionParam=<param>" anywhere in the text
		val pattern = Pattern.compile(".*actionType\\s*=\\s*([^&\\s]*)(?:\\s*&\\s*actionParam\\s*=\\s*([^&\\s]*))?")
		// Example: "go actionType=map&actionParam=42" gives group 1 "map" and group 2 "42".
		// Without the param part, group 2 is null. The greedy leading ".*" makes find() pick the
		// last actionType occurrence.
		val matcher = pattern.matcher(text)

		// NOT_HANDLED here sends handleResult to the backend lookup.
		if (!matcher.find()) return ActionResult(ActionStatus.NOT_HANDLED)

		val actionTypeText = matcher.group(1)
		val actionParam = matcher.group(2)
		val actionType = actionHandler.parseActionType(actionTypeText)

		var result = ActionResult(ActionStatus.NOT_HANDLED)

		// A type parsed as NONE is never built and stays NOT_HANDLED.
		if (actionType != ActionType.NONE) {
			result = actionHandler.buildAction(null, null, actionType, actionParam)
		}

		if (result.status == ActionStatus.NOT_HANDLED) {
			Log.d(QRCodeScannerPageFragment.getFragmentTag(), "unknown action type: $actionTypeText, ask backend")
		}

		return result
	}

	private fun handleActionUrl(url: String): ActionResult {
		// getValue returns null for a parameter absent from the URL's query string.
		val sanitizer = UrlQuerySanitizer(url)
		val importUrl = sanitizer.getValue("favoritesUrl")
		val topicName = sanitizer.getValue("topic")

		// Both parameters are required. A favorites import wins over any actionType in the same
		// URL, and the lambda navigates back once the importer invokes it.
		if (importUrl != null && topicName != null) {
			FavoritesImporter.startImport(activity, importUrl, topicName) {
				goBackFromFavorites(this@QrCodeScannerFragment)
			}
			return ActionResult(ActionStatus.HANDLED_SUCCESS)
		}

		val actionTypeText = sanitizer.getValue("actionType")
		val actionParam = sanitizer.getValue("actionParam")
		val actionType = actionHandler.parseActionType(actionTypeText)

		var result = ActionResult(ActionStatus.NOT_HANDLED)

		if (actionType != ActionType.NONE) {
			// The raw type text, not the parsed ActionType, is passed to buildUrlAction.
			result = actionHandler.buildUrlAction(null, null, actionTypeText!!, actionParam)
		}

		if (result.status == ActionStatus.NOT_HANDLED) {
			Log.d(QRCodeScannerPageFragment.getFragmentTag(), "unknown action type: $actionTypeText, ask backend")
		}

		return result
	}

	private fun goBackFromFavorites(fragment: QrCodeScannerFragment) {
		fragment.activity!!.onBackPressed()
	}

	private fun showActionError(result: ActionResult) {
		// Uses the tracked activity's context rather than this fragment's activity. The result's
		// url becomes the dialog title.
		AlertDialog.Builder(AppGlobals.cache.activityTracker().context)
			.setTitle(result.url)
			.setMessage(result.message)
			.setNeutralButton(android.R.string.ok) { _, _ -> onErrorDialogOk(this@QrCodeScannerFragment) }
			.setOnCancelListener { _ -> onErrorDialogCancel(this@QrCodeScannerFragment) }
			.show()
	}

	/**
	 * OK and cancel both reattach the scanner, so closing the dialog either way resumes scanning.
	 */
	private fun onErrorDialogOk(fragment: QrCodeScannerFragment) {
		fragment.attachScannerCallback()
	}

	private fun onErrorDialogCancel(fragment: QrCodeScannerFragment) {
		fragment.attachScannerCallback()
	}

	private fun showNoActionDialog() {
		val builder = AlertDialog.Builder(activity!!)
		val dlg = builder
			.setMessage(ResourceIds.noQrActionMessage)
			.setNeutralButton(android.R.string.ok) { dialog, which ->
				onNoActionDialogOk(this@QrCodeScannerFragment, dialog, which)
			}
			.setIconAttribute(android.R.attr.dialogIcon)
			.create()
		// Blocking cancel and outside touches leaves the OK button as the only way out, and it
		// resumes scanning.
		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)
		dlg.show()
	}

	private fun onNoActionDialogOk(fragment: QrCodeScannerFragment, dialog: DialogInterface, which: Int) {
		dialog.dismiss()
		fragment.attachScannerCallback()
	}

	@SuppressLint("MissingPermission")
	private fun vibrate() {
		// From API 31 the vibrator comes from VibratorManager; older versions use VIBRATOR_SERVICE
		// directly. A null activity gives no vibration.
		val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			(activity?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
		} else {
			activity?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
		}
		if (vibrator != null && vibrator.hasVibrator()) {
			// One 500 ms pulse at the device's default strength.
			vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
		}
	}

	override suspend fun handleResult(code: String) {
		Log.d(QRCodeScannerPageFragment.getFragmentTag(), "qrcode: $code")

		val progressOverlay = getBinding().progressLayout.progressOverlay

		// If the validator accepts the code, the code is consumed and scanning resumes. A null
		// validator skips this step.
		qrValidator?.let {
			if (it.validate(code)) {
				hide(progressOverlay)
				attachScannerCallback()
				return
			}
		}

		val result = when {
			URLUtil.isValidUrl(code) -> handleActionUrl(code)
			else -> parseActionText(code)
		}

		when (result.status) {
			ActionStatus.HANDLED_SUCCESS -> {
				vibrate()
				hide(progressOverlay)
				// Launched in AppGlobals.scope, so this call is not tied to the current coroutine;
				// its return value is not used.
				AppGlobals.scope.launch {
					BackendHelper.getStoredSessionTokenSuspend(code)
				}
			}

			ActionStatus.HANDLED_ERROR -> {
				hide(progressOverlay)
				showActionError(result)
			}

			ActionStatus.NOT_HANDLED -> {
				try {
					// A null result means the backend knows no action for this code. Otherwise
					// first holds the action type text and second the param.
					val session = BackendHelper.getStoredSessionTokenSuspend(code)
					when (session) {
						null -> {
							Log.d(QRCodeScannerPageFragment.getFragmentTag(), "no action type found")
							showNoActionDialog()
						}

						else -> {
							val actionType = actionHandler.parseActionType(session.first)
							val actionParam = session.second
							val actionResult = actionHandler.buildAction(null, null, actionType, actionParam)

							when (actionResult.status) {
								ActionStatus.HANDLED_SUCCESS -> {
									vibrate()
									Log.d(QRCodeScannerPageFragment.getFragmentTag(), "qr code actions received: $actionType, $actionParam")
									attachScannerCallback()
								}

								ActionStatus.HANDLED_ERROR -> {
									showActionError(actionResult)
									Log.d(QRCodeScannerPageFragment.getFragmentTag(), "error on handling action for action type: ${session.first}, action param: ${session.second}: ${actionResult.url}")
								}

								ActionStatus.NOT_HANDLED -> {
									Log.d(QRCodeScannerPageFragment.getFragmentTag(), "cannot handle action for action type: ${session.first}, action param: ${session.second}")
									showNoActionDialog()
								}
							}
						}
					}
				} catch (e: CancellationException) {
					// Rethrown so coroutine cancellation propagates instead of showing the
					// no-action dialog.
					throw e
				} catch (e: Throwable) {
					Log.e(QRCodeScannerPageFragment.getFragmentTag(), "error while fetching qr code action", e)
					showNoActionDialog()
				} finally {
					// Runs for every NOT_HANDLED outcome, including thrown errors, so the overlay
					// is hidden once the lookup ends.
					hide(progressOverlay)
				}
			}
		}
	}
}
