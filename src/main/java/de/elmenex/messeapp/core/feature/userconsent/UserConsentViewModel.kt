/*
 * Runs a consent screen. On creation it loads the consent documents and then the user's saved
 * consent states from UserConsentService, and merges them into a list of checkbox items held in
 * LiveData. UI events arrive through onEvent and go to handlers that toggle items, open or
 * download full texts, or save the choices. One-shot Finish signals go out through a channel
 * exposed as a Flow. Every state change goes through updateState, which copies the current
 * UserConsentState, and each handler does its work in a viewModelScope coroutine.
 */
package de.elmenex.messeapp.core.feature.userconsent

import actions.AppComponent
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import viewmodels.BaseViewModel
import consent.UserConsentService
import consent2.ConsentDocument
import consent2.UserConsentDocumentState
import app.consent4.ConsentEvent
import app.consent4.LoadingPhase
import app.consent4.ScreenState
import app.consent4.UserConsentItem
import app.consent4.UserConsentState
import app.model2.Result
import de.elmenex.messeapp.core.activities.DialogActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.enqueueDownload
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.res.ResourceIds

class UserConsentViewModel @Inject constructor(
    private val pageManager: AppComponent,
    private val userConsentService: UserConsentService
) :
    BaseViewModel<ConsentEvent>() {
    /**
     * Cached from the last successful fetch; consents is also compared in
     * setUserConsentDocumentsState to skip saving when nothing changed.
     */
    private var documents: List<ConsentDocument>? = null
    private var consents: List<UserConsentDocumentState>? = null

    //external scope state and events
    private val eventChannel = Channel<ScreenState>()
    val events: Flow<ScreenState> = eventChannel.receiveAsFlow()
    /**
     * Starts non-null; updateState silently does nothing if the value is ever null.
     */
    private val _state = MutableLiveData(
        UserConsentState()
    )
    val state: LiveData<UserConsentState>
        get() = _state

    /**
     * Loading begins as soon as the view model is constructed.
     */
    init {
        fetchConsentDocuments()
    }

    /**
     * The two requests run one after the other. A failure on the first stops before the second is
     * made, and CONTENT is set only after both succeed.
     */
    private fun fetchConsentDocuments() = viewModelScope.launch {
        when (val resultDocuments = userConsentService.fetchConsentDocuments()) {
            is Result.Failure -> {
                updateState {
                    copy(viewState = LoadingPhase.ERROR)
                }
                return@launch
            }
            is Result.Success -> documents = resultDocuments.value
        }

        // If this fails after documents succeeded, documents keeps the new list but the screen
        // shows ERROR.
        when (val resultConsents = userConsentService.fetchUserConsentDocumentsState()) {
            is Result.Failure -> {
                updateState {
                    copy(viewState = LoadingPhase.ERROR)
                }
                return@launch
            }
            is Result.Success -> {
                consents = resultConsents.value
            }
        }

        updateState {
            copy(
                viewState = LoadingPhase.CONTENT,
                items = buildDocumentItems()
            )
        }
    }

    private fun buildDocumentItems(): List<UserConsentItem> {
        // Without documents there are no items, even if consents were loaded.
        val documents = this.documents ?: return emptyList()
        return documents.map {
            // Items are matched by id. A document with no saved state starts unchecked, and with
            // duplicate ids the first state wins.
            val consent = consents?.firstOrNull { consent -> consent.id == it.id }
            UserConsentItem(
                id = it.id,
                title = it.title,
                description = it.description,
                checked = consent?.consentState ?: false,
                fulltextUrl = it.fulltextUrl,
                required = it.required,
                checkboxText = it.checkboxText
            )
        }
    }


    /**
     * Marks every shown item as accepted, whatever its checkbox says, and skips the required-item
     * check.
     */
    private fun handleAcceptAllConsentsClicked() = viewModelScope.launch {
        val state = this@UserConsentViewModel.state.value ?: return@launch
        val items = state.items ?: return@launch
        val consentDocumentsState = items.map { item ->
            UserConsentDocumentState(item.id, true)
        }
        setUserConsentDocumentsState(consentDocumentsState)
    }

    private fun handleAcceptSelectedConsentsClicked() = viewModelScope.launch {
        val userConsentsState = state.value
        // `isEmpty() != false` is true for both null and empty items. So the page closes without
        // saving when it is in error, still loading, or has nothing to consent to.
        if (userConsentsState == null || userConsentsState.viewState in listOf(
                LoadingPhase.ERROR,
                LoadingPhase.LOADING_INIT
            ) || userConsentsState.items?.isEmpty() != false
        ) {
            eventChannel.send(ScreenState.Finish.INSTANCE)
            return@launch
        }
        // Items are non-null here because of the check above; orEmpty only satisfies the type.
        val items = userConsentsState.items.orEmpty()

        // Only items whose required is exactly true count. A null required is treated as optional.
        val mandatoryButNotChecked = items.filter { it.required == true && !it.checked }
        if (mandatoryButNotChecked.isNotEmpty()) {
            // Stops before saving and sets showError; nothing in this class sets it back to false.
            updateState {
                copy(showError = true)
            }
            return@launch
        }

        val consentDocumentsState = items.map { item ->
            UserConsentDocumentState(item.id, item.checked)
        }
        setUserConsentDocumentsState(consentDocumentsState)
    }

    // The page is only closed when no consent documents are being shown
    private fun handleClosePageRequested() = viewModelScope.launch {
        val userConsentsState = state.value
        if (userConsentsState == null || userConsentsState.viewState in listOf(
                LoadingPhase.ERROR,
                LoadingPhase.LOADING_INIT
            ) || userConsentsState.items?.isEmpty() != false
        ) {
            // When documents are shown, a decline request does nothing.
            eventChannel.send(ScreenState.Finish.INSTANCE)
        }
    }

    private fun handleCompleteDocumentClicked(consentItem: UserConsentItem, context: Context) {
        viewModelScope.launch {
            val fulltextUrl = consentItem.fulltextUrl ?: return@launch

            // The suffix check is case-sensitive, so ".PDF" links open as external links instead
            // of downloading.
            if (fulltextUrl.endsWith(".pdf")) {
                // For example, a blank title with ".../terms.pdf" gives "terms.pdf", and the title
                // "Privacy" gives "Privacy.pdf".
                val tmpTitle = if (consentItem.title.isBlank()) {
                    fulltextUrl.substringAfterLast("/")
                } else {
                    "${consentItem.title}.pdf"
                }

                // A null prefix is dropped. Each part is sanitized separately before joining, so
                // the " - " separator itself is kept. For example, prefix "Consent" and title
                // "A/B.pdf" give "Consent - A_B.pdf".
                val sanitizedTitle = listOfNotNull(
                    AppUtils.getResourceString(ResourceIds.consentPdfTitlePrefix),
                    tmpTitle
                )
                    .joinToString(" - ") {
                        it.replace(
                            Regex("[|\\\\?*<\":>+\\[\\]/']"),
                            "_"
                        )
                    }
                context.enqueueDownload(fulltextUrl, sanitizedTitle, "application/pdf")
            } else {
                pageManager.externalLinkBuilder().setUrl(fulltextUrl).build()
                    .displayNonRootOn(HomeAsUpActivity_::class.java)
            }
        }
    }

    /**
     * Only the matching item flips. An unknown id still publishes a copied, unchanged list.
     */
    private fun handleConsentCheckClicked(id: String) = viewModelScope.launch {
        val state = this@UserConsentViewModel.state.value ?: return@launch
        val items = state.items ?: return@launch

        updateState {
            copy(items = items.map { item ->
                if (item.id == id) {
                    item.copy(checked = !item.checked)
                } else {
                    item
                }
            })
        }
    }

    /**
     * Setting LOADING_INIT first makes accept and decline treat the screen as loading. The fetch
     * then runs in its own coroutine.
     */
    private fun handleTryAgainClicked() = viewModelScope.launch {
        updateState {
            copy(viewState = LoadingPhase.LOADING_INIT)
        }

        fetchConsentDocuments()
    }

    private fun setUserConsentDocumentsState(
        consentsToSet: List<UserConsentDocumentState>
    ) = viewModelScope.launch {
        // This is list equality, so it depends on element order and on UserConsentDocumentState's
        // equals. If the choices match what was loaded, the page closes without a save call.
        if (consents == consentsToSet) {
            eventChannel.send(ScreenState.Finish.INSTANCE)
            return@launch
        }
        // LOADING_UPDATE marks a save in progress while the request runs.
        updateState {
            copy(viewState = LoadingPhase.LOADING_UPDATE)
        }

        when (userConsentService.saveConsents(consentsToSet)) {
            is Result.Failure -> {
                // On failure the dialog is shown and the state returns to CONTENT, so the user can
                // try to save again.
                showConsentUnableToSaveDialog()
                updateState {
                    copy(viewState = LoadingPhase.CONTENT)
                }
            }
            is Result.Success -> {
                eventChannel.send(ScreenState.Finish.INSTANCE)
            }
        }
    }

    private fun showConsentUnableToSaveDialog() {
        DialogActivity.Builder()
            .setYesNoOption(true)
            .setTitle(ResourceIds.consentUnableToSaveTitle)
            .setMessage(ResourceIds.consentUnableToSaveMessage)
            .setYesOptionText(ResourceIds.consentUnableToSavePositive)
            .setNoOptionText(ResourceIds.consentUnableToSaveNegative)
            .setButtonListener { buttonChoice ->
                viewModelScope.launch {
                    // Only the positive choice closes the page; any other choice leaves the screen
                    // open.
                    if (buttonChoice != DialogActivity.ButtonChoice.POSITIVE) return@launch
                    eventChannel.send(ScreenState.Finish.INSTANCE)
                }
            }
            .show()
    }

    private fun updateState(
        block: UserConsentState.() -> UserConsentState
    ) {
        // The block runs with the current state as its receiver. LiveData's setValue must run on
        // the main thread, which viewModelScope's default dispatcher provides.
        _state.value = state.value?.run(block) ?: return
    }

    /**
     * Declined goes to the close check, Dismissed accepts everything, and Loaded retries loading.
     */
    override fun onEvent(event: ConsentEvent) {
        when (event) {
            is ConsentEvent.Accepted -> handleAcceptSelectedConsentsClicked()
            is ConsentEvent.ConsentCheckClicked -> handleConsentCheckClicked(event.id)
            is ConsentEvent.CompleteDocumentClicked -> handleCompleteDocumentClicked(
                event.consentItem,
                event.context
            )
            ConsentEvent.Declined -> handleClosePageRequested()
            ConsentEvent.Dismissed -> handleAcceptAllConsentsClicked()
            ConsentEvent.Loaded -> handleTryAgainClicked()
        }
    }
}
