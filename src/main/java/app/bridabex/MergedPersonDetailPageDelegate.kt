/*
 * Builds the detail page for a merged person entry (entity.holder), which may carry a person
 * record, a match profile, or both. It supplies the sticky header, share, contact and tracking
 * data, and turns each configured section block into list sections. createCoreDetailSections
 * switches on the block type. The buttons block sends taps through a local suspend handler, which
 * either raises view-model events or starts the networking, chat and calendar flows.
 * onNetworkingButtonClick shows one suspendable dialog per connection status, may call the
 * backend, and reports a changed status through the button's callback.
 */
package app.bridabex

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import adapters.Section
import app.category2.CategoryQuery
import app.config.ScreenHost
import app.detailpage.DetailPageEvent
import app.detailpage.DetailTab
import app.detailpage2.DetailPageDelegate
import repository.Entity
import app.extensions.DialogClickHandler
import app.extensions.asSuspendableBuilder
import app.extensions.displayLanguage
import app.extensions.isNotNullOrBlank
import app.models.ContactInfo
import app.models.DetailPageTrackingParams
import app.models.ShareInfo
import util.CategoryUtils
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.sections4.BadgesBlock
import app.sections4.SectionBlock
import app.sections4.ButtonsSection
import app.sections4.DescriptionBlock
import app.sections4.EntityInfoBlock
import app.sections4.HeaderBlock
import app.sections4.NotesBlock
import app.sections4.PersonFunctionsBlock
import app.sections4.PersonInterestsBlock
import app.sections4.TitledTextBlock
import app.sections4.UserProfileListBlock
import actions.PageItem
import actions.AppComponent
import de.elmenex.messeapp.core.activities.MatchConnectionRequestActivity_
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntryParticipation
import detailpage.DetailPageViewModel
import de.elmenex.messeapp.core.feature.servicekeys.domain.ServiceKeysRepository
import de.elmenex.messeapp.core.feature.servicekeys.domain.TeamLevel
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.presentation.appointments.edit.EditCalendarEntryActivity
import app.sections.FeatureGate as DetailPageActionButtonConfig
import app.sections.ImageItem.ImageShape
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.MatchEntry
import de.elmenex.messeapp.core.tools.ObjectProvider
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import io.realm.Realm
import match.backend.BackendHelper
import match.backend.MatchApiClient
import match.backend.UserProfileStore

/**
 * Subtypes supply whatever DetailPageDelegate still needs and may override isInfoSkipped. The
 * constructor dependencies are held for the delegate's lifetime and read lazily by the click
 * flows.
 */
abstract class MergedPersonDetailPageDelegate<MP : ObjectProvider>(
    private val contextProvider: ScreenHost,
    private val settings: OnboardingConfig,
    private val pageManager: AppComponent,
    private val userProfileHelper: UserProfileStore,
    private val categoryBindingToBadgeMapper: CategoryQuery,
    private val leadScanLevelService: ServiceKeysRepository
) : DetailPageDelegate<MP>() {

    /**
     * Both Realm handles are read once at construction. If the host has no activity at that point
     * they stay null for the whole life of this instance.
     */
    protected val cachedRealm: Realm? = contextProvider.activity?.realm
    /**
     * This secondary handle is the one onNotesChanged writes through. When it is null, the safe
     * call skips the transaction and nothing is stored.
     */
    private val realm: Realm? = contextProvider.activity?.secondaryRealm
    /**
     * The block list is taken from the settings once. A later change to personDetailConfig is not
     * seen by an existing delegate.
     */
    override val sections: List<SectionBlock> = settings.personDetailConfig.sectionBlocks

    /**
     * When set, the INFO block (title, country, location) is left out; a subtype that shows these
     * elsewhere overrides it.
     */
    protected open val isInfoSkipped: Boolean = false

    /**
     * The logo prefers the match profile's logo and falls back to the person photo. With neither,
     * logoUrl is null and only the placeholder resource is handed over.
     */
    override fun getStickyHeaderConfig(entity: MP): DetailPageStickyHeaderConfig {
        val m = entity.holder
        return DetailPageStickyHeaderConfig(
            defaultLogoResId = DrawableIds.personPlaceholder,
            defaultBackgroundResId = DrawableIds.personHeaderBackground,
            logoUrl = m.matchProfile?.logoUrl ?: m.person?.photoUrl,
            title = m.name,
            subtitle = TextFormatter.personDisplayName(m),
            logoMode = DetailPageStickyHeaderConfig.LogoMode.ROUND,
            logoScaleType = ImageView.ScaleType.CENTER_CROP
        )
    }

    /**
     * Returns the person id when a person record exists, otherwise the match profile id. An entry
     * with both yields the person id, and one with neither yields null.
     */
    override fun getUserContentId(entity: MP): String? {
        val m = entity.holder
        return (if (m.hasPerson) m.person else m.matchProfile)?.id
    }

    override fun getTitle(entity: MP): String {
        return ""
    }

    /**
     * A null name becomes an empty string before "#personname" is replaced in the subject and text
     * resources. The text resource must resolve, because the !! throws otherwise.
     */
    override fun getShareInfo(entity: MP): ShareInfo {
        val m = entity.holder
        val personName = m.name ?: ""

        val subject = AppUtils.resString(ResourceIds.sharePersonSubject).replace("#personname", personName)
        val text = AppUtils.resString(ResourceIds.sharePersonText)!!.replace("#personname", personName)
        val mName = m.name
        val idObject = m.sourcePersonId
        // Tracking name and content type come from getTrackingInfo, so share events carry the same
        // values as the page's own tracking.
        val details = getTrackingInfo(entity)

        return ShareInfo(
            subject,
            text,
            details.trackingName,
            details.analyticsPageContentType,
            mName,
            idObject,
            null
        )
    }

    /**
     * Notes are stored only when the entry has both a person and a match profile, and the record
     * is looked up from the match profile. An IllegalArgumentException from the lookup or the
     * write is swallowed, so the change is silently dropped.
     */
    override fun onNotesChanged(entity: MP, empId: Long, empName: String?) {
        val m = entity.holder
        if (m.hasPerson && m.hasMatchProfile) {
            try {
                val record = CategoryUtils.findEntityRecord(
                    this.realm,
                    m.matchProfile,
                    true
                )
                // Both setters run inside one executeTransaction on the secondary handle, so the
                // record is changed in a single write.
                this.realm?.executeTransaction { realm ->
                    record.setNotesTimestamp(empId)
                    record.setNotes(empName)
                }
            } catch (ignore: IllegalArgumentException) {
            }
        }
    }

    /**
     * Maps one configured block to its sections. It returns null for block types not handled here,
     * and an empty list when the INFO block is skipped. The view model is the receiver, so entity,
     * entityId, trackingInfo and handleEvent all refer to it.
     */
    @Throws(InterruptedException::class)
    override fun DetailPageViewModel<MP>.createCoreDetailSections(
        sectionBlock: SectionBlock.DataBlock<*>
    ): List<Section>? {

        // This local suspend function is wrapped in ButtonsSection.OnClickListener, and `this`
        // inside it is the view model. Configs not matched here fall into the empty else branch
        // and do nothing.
        suspend fun handleOnActionButtonClick(action: DetailPageActionButtonConfig) {
            when (action) {
                is DetailPageActionButtonConfig.MatchConnection -> {
                    // The MatchConnection config carries the button's current status and a
                    // callback, so the dialog flow can push a new status back to the button.
                    onNetworkingButtonClick(entity.holder, action.status, action.onStatusChanged)
                }

                DetailPageActionButtonConfig.Chat -> openCompanyPage(entity.holder)
                DetailPageActionButtonConfig.MeetingRequest -> openCalendarEntry(entity.holder)
                is DetailPageActionButtonConfig.Favorite -> onFavoriteClicked(this)
                is DetailPageActionButtonConfig.AddressBook -> onContactClicked(this)
                is DetailPageActionButtonConfig.Note -> onNotesClicked(this)
                DetailPageActionButtonConfig.Share -> onShareClicked(this)
                else -> {}
            }
        }

        val m = entity.holder
        val person = m.person
        val matchProfile = m.matchProfile

        return when (sectionBlock) {
            is HeaderBlock -> {
                sectionBlock.createSections(
                    HeaderBlock.HeaderData(
                        title = m.name,
                        iconUrl = m.matchProfile?.logoUrl ?: m.person?.photoUrl,
                        iconMode = ImageShape.ROUND,
                        onClickListener = View.OnClickListener {
                            // Tapping the header icon raises the same favorite event as the
                            // Favorite button.
                            handleEvent(DetailPageEvent.OnFavoriteOptionClicked)
                        }
                    )
                )
            }
            is BadgesBlock -> {
                sectionBlock.createSections(
                    BadgesBlock.BadgesData(
                        badges = m.buildBadges(categoryBindingToBadgeMapper),
                        entityId = entityId
                    )
                )
            }
            is TitledTextBlock -> {
                // The subtype's isInfoSkipped is passed on, so an override removes the INFO block
                // while AREA_OF_RESPONSIBILITY still renders.
                createSectionsForBlock(sectionBlock, m, isInfoSkipped)
            }
            is ButtonsSection -> {
                val hasNetworkingPermission = hasNetworkingPermission(m)
                val isNetworkingEnabled = isNetworkingEnabled(m)
                // Your own profile gets no buttons at all. Example: another person with a match
                // profile, networking access, settings.isNeedsUpdate true and a person record gets
                // seven buttons: MatchConnection, Chat, MeetingRequest, Favorite, AddressBook,
                // Note, Share. Without a match profile only Favorite (if a person is present),
                // AddressBook, Note and Share remain.
                val sections: List<DetailPageActionButtonConfig> = if (m.isOwnProfile) {
                    emptyList()
                } else {
                    buildList {
                        if (hasNetworkingPermission) {
                            add(DetailPageActionButtonConfig.MatchConnection(m.connectionStatus))
                            if (isNetworkingEnabled) {
                                // isNetworkingEnabled already includes the permission check, so
                                // Chat can only appear together with MatchConnection.
                                add(DetailPageActionButtonConfig.Chat)
                            }
                            add(DetailPageActionButtonConfig.MeetingRequest)
                        }
                        if (m.hasPerson) {
                            add(DetailPageActionButtonConfig.Favorite)
                        }
                        add(DetailPageActionButtonConfig.AddressBook)
                        add(DetailPageActionButtonConfig.Note)
                        add(DetailPageActionButtonConfig.Share)
                    }
                }
                // The button list, the match profile's request message, the click wrapper and the
                // page's tracking name are bundled for the buttons block.
                sectionBlock.createSections(
                    ButtonsSection.Data(
                        sections,
                        m.matchProfile?.requestMessage,
                        ButtonsSection.OnClickListener(::handleOnActionButtonClick),
                        TrackingParams(
                            trackingName = trackingInfo.trackingName
                        )
                    )
                )
            }
            is EntityInfoBlock -> {
                // One connection check gates all four contact rows below. When connected, every
                // non-null contact field is shown no matter what the release flags say.
                val isConnected = m.connectionStatus == MatchConnectionStatus.CONNECTED
                val personId = entityId
                val rows = mutableListOf<EntityInfoBlock.EntityInfoRow>()
                // The same var is reassigned before each read, so a value never carries over from
                // one field to the next.
                var gated: String?

                // contact details are shown when connected or when the person released them
                // (release flags of the person record: visible = phone, favorite = mobile (fax column),
                // hidden = email, pinned = website)
                m.phone?.let {
                    // The phone row has a tap action that logs a CALL event with the label
                    // "name_entityId" and then dials the number. An unreleased phone number adds
                    // no row.
                    gated = if (isConnected || m.person?.visible == true) it else null
                    gated?.let {
                        val caption = AppUtils.resString(ResourceIds.phoneLabel) to it
                        val action: () -> Unit = {
                            AnalyticsTracker.getInstance().logActionEvent(
                                trackingInfo.trackingName,
                                "${m.name}_${entityId}",
                                AnalyticsTracker.ContentType.CALL.toString(),
                                null
                            )
                            AppUtils.dialPhone(it)
                        }
                        rows.add(EntityInfoBlock.EntityInfoRow(ResourceIds.phoneLabel, it, caption, action))
                    }
                }

                m.mobile?.let {
                    // The mobile row is display-only. It has no tap action and no analytics event.
                    gated = if (isConnected || m.person?.favorite == true) it else null
                    gated?.let {
                        val caption = AppUtils.resString(ResourceIds.mobileLabel) to it
                        rows.add(EntityInfoBlock.EntityInfoRow(ResourceIds.mobileLabel, it, caption))
                    }
                }

                m.email?.let {
                    // The email row logs a MAIL event in the same "name_entityId" form before
                    // opening the mail composer with only the recipient set.
                    gated = if (isConnected || m.person?.hidden == true) it else null
                    gated?.let {
                        val caption = AppUtils.resString(ResourceIds.emailLabel) to it
                        val action: () -> Unit = {
                            AnalyticsTracker.getInstance().logActionEvent(
                                trackingInfo.trackingName,
                                "${m.name}_${entityId}",
                                AnalyticsTracker.ContentType.MAIL.toString(),
                                null
                            )
                            AppUtils.sendEmail(null, null, it)
                        }
                        rows.add(EntityInfoBlock.EntityInfoRow(ResourceIds.emailLabel, it, caption, action))
                    }
                }

                m.website?.let {
                    // The website row opens the URL through openUrlTracked. No separate action
                    // event is logged here.
                    gated = if (isConnected || m.person?.pinned == true) it else null
                    gated?.let {
                        val caption = AppUtils.resString(ResourceIds.websiteLabel) to it
                        val action: () -> Unit = {
                            AppUtils.openUrlTracked(it)
                        }
                        rows.add(EntityInfoBlock.EntityInfoRow(ResourceIds.websiteLabel, it, caption, action))
                    }
                }

                // Each tag is rendered through displayLanguage and the results are joined with ",
                // ". A null or empty tag list adds no languages row.
                m.tags?.takeIf { it.isNotEmpty() }
                    ?.joinToString(", ") { it.displayLanguage() }
                    ?.let {
                        val caption = AppUtils.resString(ResourceIds.languagesLabel) to it
                        rows.add(EntityInfoBlock.EntityInfoRow(ResourceIds.languagesLabel, it, caption))
                    }

                // The rows keep the order phone, mobile, email, website, languages. Social media
                // links are passed without the connection gating used for the rows.
                sectionBlock.createSections(
                    EntityInfoBlock.EntityInfoData(
                        personId,
                        rows,
                        EntityInfoBlock.SocialMediaUrls(
                            twitter = m.twitter,
                            facebook = m.facebookId,
                            xing = m.xing,
                            instagram = m.instagram
                        ),
                    )
                )
            }
            is UserProfileListBlock -> {
                // Profiles are sorted by displayName, and a null list becomes an empty list.
                sectionBlock.createSections(
                    UserProfileListBlock.UserProfileListData(
                        sectionTitle = AppUtils.resString(ResourceIds.userProfileListTitle),
                        items = m.matchProfiles?.sortedBy { it.displayName } ?: emptyList()
                    )
                )
            }
            is DescriptionBlock -> {
                sectionBlock.createSections(
                    DescriptionBlock.DescriptionData(
                        descriptionText = m.bio,
                        sectionTitle = AppUtils.resString(ResourceIds.descriptionTitle),
                        contextName = m.name
                    )
                )
            }
            is PersonFunctionsBlock -> {
                // The person's badges list, or an empty list when it is null, is handed to the
                // functions block.
                val personId = entityId
                sectionBlock.createSections(
                    PersonFunctionsBlock.PersonFunctionsData(
                        personId = personId,
                        personName = m.name,
                        personBindings = m.badges ?: emptyList()
                    )
                )
            }
            is NotesBlock -> {
                // The notes hint depends on the team level in the second element of
                // assetsBlocking. The when has no else branch, so adding a TeamLevel value forces
                // this mapping to be updated.
                val resId = when (leadScanLevelService.assetsBlocking.second) {
                    TeamLevel.NO_TEAM -> ResourceIds.notesHintNoTeam
                    TeamLevel.TEAM_FREE, TeamLevel.TEAM_SHARE, TeamLevel.TEAM_PLUS -> ResourceIds.notesHintTeam
                }
                // Existing notes come from getEntityRecord. Edits are not written here; they go
                // out as an OnNotesChanged event.
                sectionBlock.createSections(
                    NotesBlock.NotesBlockData(
                        entityId = entityId,
                        notes = getEntityRecord()?.notes,
                        visibilityInfo = AppUtils.resString(resId),
                        onNotesChanged = { value ->
                            handleEvent(DetailPageEvent.OnNotesChanged(value))
                        }
                    )
                )
            }
            is PersonInterestsBlock -> {
                // The interest categories also form the filter, so the linked list is limited to
                // those category ids. With no topics, categoryIds is called with an empty array.
                val interests = m.topics.map { it.category }
                sectionBlock.createSections(
                    PersonInterestsBlock.PersonInterestsData(
                        sectionTitle = AppUtils.resString(ResourceIds.interestsTitle),
                        items = interests,
                        interestsListEntityTypeFilter = { builder ->
                            builder.categoryIds(*interests.map { it.categoryId }.toTypedArray())
                        }
                    )
                )
            }
            else -> {
                // Blocks not handled by this delegate produce null.
                null
            }
        }
    }

    /**
     * The favorite tab requires a person record, which matches the condition for the Favorite
     * button.
     */
    override fun getOptions(entity: MP): Set<DetailTab> {
        val holder = entity.holder
        return buildSet {
            if (holder.hasPerson) {
                add(DetailTab.FavoriteTab(DetailTab.TabStyle.ACTION))
            }
        }
    }

    /**
     * The page uses the person screen and content types. A null name is tracked as an empty item
     * name.
     */
    override fun getTrackingInfo(entity: MP): DetailPageTrackingParams {
        val m = entity.holder
        return DetailPageTrackingParams(
            AnalyticsTracker.ScreenType.PERSON_DETAILS.toString(),
            AnalyticsTracker.ScreenName.PERSON.toString(),
            AnalyticsTracker.ContentType.PERSON.toString(),
            TrackingParams(
                trackingItemId = m.sourcePersonId,
                trackingItemName = m.name ?: ""
            )
        )
    }

    /**
     * Only name, title, email, phone and website are copied, so mobile and the social links never
     * reach the contact card. No gating is applied here.
     */
    override fun getContactInfo(entity: MP): ContactInfo {
        val m = entity.holder
        val cardInfo = ContactInfo()
        cardInfo.name = m.name
        cardInfo.title = m.title
        cardInfo.email = m.email
        cardInfo.phone = m.phone
        cardInfo.website = m.website
        return cardInfo
    }


    private fun isNetworkingEnabled(entry: MatchEntry): Boolean {
        // This requires the settings flag and the full networking permission, so it is never true
        // when hasNetworkingPermission is false.
        return settings.isNeedsUpdate && hasNetworkingPermission(entry)
    }

    /**
     * Requires backend networking access, queried with false, and an entry that is not your own
     * and has a match profile.
     */
    private fun hasNetworkingPermission(entry: MatchEntry) =
        BackendHelper.hasNetworkingAccess(false) && entry.takeIf { !it.isOwnProfile }?.matchProfile != null

    private fun openCompanyPage(entry: MatchEntry) {
        // Opens the chat page only when the match profile has a realmId. opponentId is set on the
        // built page before it is shown.
        entry.matchProfile?.realmId?.let { realmId ->
            val page = pageManager.chatPageBuilder().withTitle(entry.name).build()
                .apply { opponentId = realmId }
            PageItem.showPage(page)
        }
    }

    private fun openCalendarEntry(entry: MatchEntry) {
        // Returns silently if the current user profile cannot be loaded or the entry cannot be
        // turned into a user. Otherwise the entry becomes the only invitee of a new calendar
        // entry.
        val user = userProfileHelper.loadUserProfile() ?: return
        val participant = entry.toUser() ?: return
        EditCalendarEntryActivity.startActivity(
            contextProvider.context,
            EditableCalendarEntry.newInstance(
                user,
                invitees = listOf(EditableCalendarEntryParticipation(user = participant))
            )
        )
    }

    /**
     * This and the next three handlers only forward a view-model event. The work itself is done by
     * whoever handles the event.
     */
    private fun onFavoriteClicked(viewModel: DetailPageViewModel<MP>) {
        viewModel.handleEvent(DetailPageEvent.OnFavoriteOptionClicked)
    }

    private fun onContactClicked(viewModel: DetailPageViewModel<MP>) {
        viewModel.handleEvent(DetailPageEvent.OnContactOptionClicked)
    }

    private fun onNotesClicked(viewModel: DetailPageViewModel<MP>) {
        viewModel.handleEvent(DetailPageEvent.OnNotesOptionClicked)
    }

    private fun onShareClicked(viewModel: DetailPageViewModel<MP>) {
        viewModel.handleEvent(DetailPageEvent.OnShareOptionClicked)
    }


    private fun createAreaOfResponsibilitySection(entry: MatchEntry): TitledTextBlock.TitledTextData {
        // The section text is the entry's role under a fixed resource title. The title is set even
        // when the role is null.
        return TitledTextBlock.TitledTextData(
            sectionTitle = AppUtils.resString(ResourceIds.areaOfResponsibilityTitle),
            text = entry.role
        )
    }

    private fun createInfoSection(entry: MatchEntry): TitledTextBlock.TitledTextData {
        // the order of title and country depends on the settings; the location fills the first free line
        val sectionTitle: String?
        var text: String?
        var subText: String? = null
        // Example: with isShowPromo true, title "Engineer", country "Spain" and city "Madrid", the
        // section title is Engineer, the text Spain and the subtext Madrid. If the country is
        // blank, Madrid moves up into the text and the subtext stays null.
        if (settings.isShowPromo) {
            sectionTitle = entry.title
            text = entry.country.takeIf { it.isNotNullOrBlank() }
        } else {
            sectionTitle = entry.country
            text = entry.title.takeIf { it.isNotNullOrBlank() }
        }

        // Blank values count as missing for the text lines, while sectionTitle is taken as it is.
        entry.city.takeIf { it.isNotNullOrBlank() }?.let {
            if (text == null) {
                text = it
            } else {
                subText = it
            }
        }
        // The second argument is the inverse of settings.isShowPromo.
        return TitledTextBlock.TitledTextData(sectionTitle, !settings.isShowPromo, text, subText)
    }

    private fun createSectionsForBlock(
        block: TitledTextBlock,
        entry: MatchEntry,
        isInfoSkipped: Boolean
    ): List<Section>? {
        // INFO returns early with an empty list when skipped, and unsupported types return null.
        // Only the two known types reach createSections.
        val data = when (block.type) {
            TitledTextBlock.TitledTextType.INFO -> {
                if (isInfoSkipped) return emptyList()
                createInfoSection(entry)
            }

            TitledTextBlock.TitledTextType.AREA_OF_RESPONSIBILITY -> createAreaOfResponsibilitySection(
                entry
            )

            else -> return null
        }
        return block.createSections(data)
    }

    private suspend fun onNetworkingButtonClick(
        entry: MatchEntry,
        status: MatchConnectionStatus?,
        setState: ((MatchConnectionStatus) -> Unit)?
    ) {
        // This is null for your own profile or a missing match profile or realmId. In that case no
        // activity starts and no backend call is made, though dialogs still show.
        val targetRealmId = entry.takeIf { !it.isOwnProfile }?.matchProfile?.realmId
        // result starts as the incoming status, and only a positive or negative dialog handler
        // that calls the backend changes it.
        var result = status
        when (status) {
            null,
            MatchConnectionStatus.UNRELATED,
            MatchConnectionStatus.BLOCKING,
            MatchConnectionStatus.BLOCKED -> {
                // With no relation, or either blocking state, the connection request screen opens
                // for the target person.
                targetRealmId?.let {
                    MatchConnectionRequestActivity_.createIntent(contextProvider.context)
                        .targetPersonId(targetRealmId)
                        .start()
                }
            }

            MatchConnectionStatus.CONNECTED,
            MatchConnectionStatus.HOLLYWOOD -> {
                // await suspends this coroutine until the dialog closes. The negative button only
                // dismisses. The positive button sends CANCEL and takes the returned status.
                AlertDialog.Builder(contextProvider.context).asSuspendableBuilder()
                    .setTitle(ResourceIds.connectedDialogTitle).setMessage(
                        ResourceIds.connectedDialogMessage
                    ).setNegativeButton(ResourceIds.connectedDialogNegative, DialogClickHandler { _, _ ->
                    }).setPositiveButton(ResourceIds.connectedDialogPositive, DialogClickHandler { _, _ ->
                        targetRealmId?.let {
                            result = BackendHelper.requestSotUserConnection(
                                targetRealmId,
                                MatchApiClient.ConnectionAction.CANCEL
                            )?.connectionStatus
                        }
                    }).await()
            }

            MatchConnectionStatus.REQUESTED -> {
                // A pending outgoing request offers the same CANCEL call as a connected state,
                // with different dialog texts.
                AlertDialog.Builder(contextProvider.context).asSuspendableBuilder()
                    .setTitle(ResourceIds.requestedDialogTitle).setMessage(
                        ResourceIds.requestedDialogMessage
                    ).setNegativeButton(ResourceIds.requestedDialogNegative, DialogClickHandler { _, _ ->
                    }).setPositiveButton(ResourceIds.requestedDialogPositive, DialogClickHandler { _, _ ->
                        targetRealmId?.let {
                            result = BackendHelper.requestSotUserConnection(
                                targetRealmId,
                                MatchApiClient.ConnectionAction.CANCEL
                            )?.connectionStatus
                        }
                    }).await()
            }

            MatchConnectionStatus.OPENREQUEST -> {
                // A non-blank request message is shown in double quotes. Otherwise the dialog
                // message is an empty string.
                val requestText = entry.matchProfile?.requestMessage
                    .takeIf { it.isNotNullOrBlank() }
                    ?.let { "\"$it\"" } ?: ""

                // Neutral only dismisses, negative sends SUSPEND, and positive sends ACCEPT. Each
                // backend reply's status becomes the new result.
                AlertDialog.Builder(contextProvider.context).asSuspendableBuilder()
                    .setTitle(ResourceIds.openRequestDialogTitle).setMessage(requestText)
                    .setNeutralButton(ResourceIds.openRequestDialogNeutral, DialogClickHandler { _, _ ->
                    }).setNegativeButton(ResourceIds.openRequestDialogNegative, DialogClickHandler { _, _ ->
                        targetRealmId?.let {
                            result = BackendHelper.requestSotUserConnection(
                                targetRealmId,
                                MatchApiClient.ConnectionAction.SUSPEND
                            )?.connectionStatus
                        }
                    }).setPositiveButton(ResourceIds.openRequestDialogPositive, DialogClickHandler { _, _ ->
                        targetRealmId?.let {
                            result = BackendHelper.requestSotUserConnection(
                                targetRealmId,
                                MatchApiClient.ConnectionAction.ACCEPT
                            )?.connectionStatus
                        }
                    }).await()
            }

            MatchConnectionStatus.IGNORED -> {
                // The ignored state also offers CANCEL through its positive button.
                AlertDialog.Builder(contextProvider.context).asSuspendableBuilder()
                    .setTitle(ResourceIds.ignoredDialogTitle).setMessage(
                        ResourceIds.ignoredDialogMessage
                    ).setNegativeButton(ResourceIds.ignoredDialogNegative, DialogClickHandler { _, _ ->
                    }).setPositiveButton(ResourceIds.ignoredDialogPositive, DialogClickHandler { _, _ ->
                        targetRealmId?.let {
                            result = BackendHelper.requestSotUserConnection(
                                targetRealmId,
                                MatchApiClient.ConnectionAction.CANCEL
                            )?.connectionStatus
                        }
                    }).await()
            }

            MatchConnectionStatus.UNDEFINED -> {
                // UNDEFINED opens the login page only when no stored login exists. Otherwise the
                // tap does nothing.
                if (!BackendHelper.isLoggedInStored()) {
                    PageItem.showPage(pageManager.loginPage().build())
                }
            }

            else -> {}
        }
        // The callback runs only when the result is non-null and differs from the starting status.
        // Example: REQUESTED, the user confirms, and the backend returns UNRELATED, so
        // setState(UNRELATED) is called. A null reply or an unchanged status leaves the button as
        // it is.
        if (status != result) {
            result?.let { setState?.invoke(it) }
        }
    }
}
