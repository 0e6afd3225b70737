/*
 * Lets the user send a connection request, with a message, to a person or an exhibitor given by id
 * extras. onViewsReady checks the ids, loads and shows the target's list cell from realm, and sets
 * up a length-limited message field with a live counter. The send button may first show a one-time
 * data hint dialog, then passes the request to BackendHelper. Progress and outcome come back as
 * event-bus events, which are moved onto the UI thread to toggle the progress overlay, show
 * dialogs or finish. The activity acts as a CoroutineScope over its own scope, which onDestroy
 * cancels.
 */
package de.elmenex.messeapp.core.activities

import android.content.DialogInterface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import actions.PageItem
import app.binding.ActivityMatchConnectionRequestBinding
import app.coroutines.createScope
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import app.extensions.hide
import app.extensions.show
import app.model3.MatchEntity
import app.model3.PersonListData
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIds2
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager
import de.elmenex.messeapp.core.list.cellmanager.MatchCellManager
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import de.elmenex.messeapp.core.tools.AppUtils
import events.MatchConnectionRequestFailedEvent
import events.MatchConnectionRequestInitiatedEvent
import events.MatchConnectionRequestSuccessfulEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import match.backend.BackendHelper
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.greenrobot.eventbus.Subscribe

@EActivity(resName = "activity_match_connection_request")
open class MatchConnectionActivity : ConnectionRequestScreenBase(), CoroutineScope {
  
  companion object {
    /**
     * Used both by the input LengthFilter and by the counter text, so the two always agree.
     */
    private const val MATCH_REQUEST_MESSAGE_MAX_LENGTH = 200
  }
  
  @Extra @JvmField protected var targetPersonId: String? = null
  @Extra @JvmField protected var targetExhibitorId: String? = null
  private var targetPerson: MatchEntity? = null
  private var targetExhibitor: Exhibitor? = null
  private var message: String? = null
  private lateinit var viewBinding: ActivityMatchConnectionRequestBinding

  private val scope = createScope("MatchConnection")
  override val coroutineContext: CoroutineContext get() = scope.coroutineContext

  /**
   * targetPerson is assigned only in inflateTargetCell, so this returns the exhibitor title
   * whenever it is null, including before onViewsReady and when no entity matches the person id.
   */
  protected override fun getDefaultTitleResId() =
    if (targetPerson != null) ResourceIds.connectionRequestPersonTitle else ResourceIds.connectionRequestExhibitorTitle
  
  public override fun isRootScreen() = true
  
  override fun onDestroy() {
    super.onDestroy()
    cancel()
  }
  
  /**
   * Each handler hops to the UI thread because the handlers touch views and show dialogs.
   */
  @Subscribe fun onMatchConnectionRequestFailedEvent(event: MatchConnectionRequestFailedEvent) {
    runOnUiThread { handleRequestFailed(event) }
  }

  @Subscribe fun onMatchConnectionRequestInitiatedEvent(event: MatchConnectionRequestInitiatedEvent) {
    runOnUiThread { handleRequestInitiated() }
  }

  @Subscribe fun onMatchConnectionRequestSuccessfulEvent(event: MatchConnectionRequestSuccessfulEvent) {
    runOnUiThread { handleRequestSuccessful() }
  }
  
  override fun onViewsReady() {
    super.onViewsReady()

    val personId = targetPersonId
    val exhibitorId = targetExhibitorId

    // At least one id is required. If both are set, inflateTargetCell shows only the person, while
    // sendConnectionRequest sends both requests.
    if (personId == null && exhibitorId == null)
      throw IllegalStateException("targetPersonId or targetExhibitorId must be set.")

    viewBinding = ActivityMatchConnectionRequestBinding.bind(findViewById(ResourceIds2.connectionRequestRoot))
    
    inflateTargetCell()

    // updateCounter is a member of the anonymous object, so it is only reachable inside apply and
    // the watcher callbacks. Typing 37 characters shows "37 / 200".
    object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { updateCounter() }
      override fun afterTextChanged(s: Editable?) {}

      fun updateCounter() {
        viewBinding.characterCounter.text = String.format("%d / %d", viewBinding.messageInput.length(), MATCH_REQUEST_MESSAGE_MAX_LENGTH)
      }
    }.apply {
      // Called once before the listener is attached, so the counter shows the current length (for
      // example "0 / 200") before the first edit.
      updateCounter()
      viewBinding.messageInput.addTextChangedListener(this)
    }
    
    viewBinding.messageInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MATCH_REQUEST_MESSAGE_MAX_LENGTH))
    viewBinding.messageInput.requestFocus()
    
    viewBinding.sendButton.setOnClickListener(::onRequestButtonClicked)
  }
  
  private fun onRequestButtonClicked(view: View) {
    // The hint appears only with data consent and while the preference is still true, which is
    // also its default when unset. Confirming stores false, so later taps send at once, while
    // Cancel leaves the preference unchanged, so the hint appears again.
    if (AppGlobals.cache.settings.hasDataConsent() && AppUtils.getPreferences().getBoolean("showConnectionRequestDataHint", true)) {
      // Chosen by the id extra, not by whether the person was found in realm.
      val messageRes = if (targetPersonId != null) { ResourceIds.connectionRequestDataHintPerson } else { ResourceIds.connectionRequestDataHintExhibitor }
      
      AlertDialog.Builder(this)
        .setMessage(messageRes)
        .setPositiveButton(ResourceIds.dialogProceed, ::onConfirmDataHint)
        .setNegativeButton(ResourceIds.dialogCancel, ::onDismissDataHint)
        .show()
    } else {
      sendConnectionRequest()
    }
  }
  
  private fun onConfirmDataHint(dialog: DialogInterface, which: Int) {
    AppUtils.getPreferences().edit().putBoolean("showConnectionRequestDataHint", false).apply()
    sendConnectionRequest()
  }
  
  private fun onDismissDataHint(dialog: DialogInterface, which: Int) {
    // Dismiss... do nothing.
  }
  
  /**
   * The overlay is hidden in every case. A logged-out session gets a login prompt, and an
   * exhibitor request rejected for missing contact information gets an info dialog. Any other
   * failure only removes the overlay, with no message.
   */
  private fun handleRequestFailed(event: MatchConnectionRequestFailedEvent) {
    hide(viewBinding.progressOverlayInclude.progressOverlay)

    if (!AppGlobals.cache.session.isLoggedIn()) {
      AlertDialog.Builder(this)
        .setTitle(AppUtils.resolveStringReferences(ResourceIds.loginRequiredTitle))
        .setMessage(AppUtils.resolveStringReferences(ResourceIds.loginRequiredMessage))
        .setPositiveButton(ResourceIds.loginRequiredButton, ::onRetryRequest)
        .setNegativeButton(ResourceIds.dialogCancel, ::onCancelRetry)
        .show()
    } else if (targetExhibitorId != null && event.errorCode == BackendHelper.ErrorCode.NO_CONTACT_INFORMATION) {
      AlertDialog.Builder(this)
        .setTitle(ResourceIds.noContactInformationTitle)
        .setMessage(ResourceIds.noContactInformationMessage)
        .setPositiveButton(ResourceIds.dialogOk, ::onCloseDialog)
        .show()
    }
  }
  
  private fun onRetryRequest(dialog: DialogInterface, which: Int) {
    // Opens the login page. The request itself is not resent here.
    val pageItem: PageItem = pageManager.createLoginPage().build()
    pageItem.open()
  }
  
  private fun onCancelRetry(dialog: DialogInterface, which: Int) {
    // Dismiss.
  }
  
  private fun onCloseDialog(dialog: DialogInterface, which: Int) {
    // Dismiss.
  }
  
  private fun handleRequestInitiated() {
    show(viewBinding.progressOverlayInclude.progressOverlay)
  }
  
  private fun handleRequestSuccessful() {
    hide(viewBinding.progressOverlayInclude.progressOverlay)

    // Only an exhibitor whose stored status is UNRELATED gets a confirmation dialog, which
    // finishes on OK. Person targets and exhibitors with any other status finish immediately.
    if (targetExhibitor?.connectionStatus == MatchConnectionStatus.UNRELATED) {
      AlertDialog.Builder(this)
        .setMessage(ResourceIds.connectionRequestSentMessage)
        .setPositiveButton(ResourceIds.dialogOk, ::onSuccessDialogOk)
        .show()
    } else {
      finish()
    }
  }
  
  private fun onSuccessDialogOk(dialog: DialogInterface, which: Int) {
    finish()
  }
  
  private fun sendConnectionRequest() {
    // The text is kept in a field and passed unchanged to each request. An empty field sends an
    // empty string.
    message = viewBinding.messageInput.text.toString()

    targetPersonId?.let { personId ->
      BackendHelper.requestPersonConnection(personId, message)
    }

    targetExhibitorId?.let { exhibitorId ->
      BackendHelper.requestOrgaConnection(exhibitorId, message)
    }
  }
  
  /**
   * Looks the target up by realmId and inflates the list cell its cell manager uses. If findFirst
   * returns null, the cell is still added but never bound.
   */
  private fun inflateTargetCell() {

    val personId = targetPersonId
    val exhibitorId = targetExhibitorId

    if (personId != null) {

      targetPerson = realm.where(MatchEntity::class.java)
        .equalTo("realmId", personId)
        .findFirst()

      val cellManager = MatchCellManager(
        pageManager,
        PersonListData.builder()
          .realm(realm)
          .build()
      )

      val type = cellManager.getLayoutId()
      // Passing the container gives the cell its layout params, and attachToRoot false leaves the
      // actual insertion to addView below.
      val cell = layoutInflater.inflate(type, viewBinding.targetContainer, false)

      viewBinding.targetContainer.addView(cell)
      targetPerson?.let { cellManager.bind(cell, it.holder) }

    } else if (exhibitorId != null) {

      targetExhibitor = realm.where(Exhibitor::class.java)
        .equalTo("realmId", exhibitorId)
        .findFirst()

      val cellManager = ExhibitorCellManager(
        pageManager,
        ExhibitorRepository.builder()
          .realm(realm)
          .build()
      )

      val type = cellManager.getLayoutId()
      val cell = layoutInflater.inflate(type, viewBinding.targetContainer, false) as ViewGroup

      // Options are set before binding, so the cell is first bound with NO_OPTION.
      cellManager.configure(ExhibitorCellManager.Option.NO_OPTION)

      viewBinding.targetContainer.addView(cell)
      targetExhibitor?.let { cellManager.bind(cell, it) }
    }
  }
  
}
