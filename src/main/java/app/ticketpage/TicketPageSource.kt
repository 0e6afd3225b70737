/*
 * Supplies the detail page for one ticket. It finds the ticket in the activity's Realm by realmId,
 * builds the core sections from TicketListSource blocks, and provides tracking parameters and a
 * title.
 */
package app.ticketpage

import app.config.ScreenHost
import app.detailpage2.DetailPageDelegate
import app.extensions.nullIfBlank
import app.model2.Result
import app.model2.UiError.ErrorMessage
import app.model2.failure
import app.model2.success
import app.models.DetailPageTrackingParams
import app.sections4.SectionBlock
import app.sections4.TicketListSource
import app.sections4.TicketListSource.TicketData
import app.res.OnboardingConfig
import ticket.Ticket
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import detailpage.DetailPageViewModel
import io.realm.kotlin.where
import javax.inject.Inject

class TicketPageSource @Inject constructor(
		private val contextProvider: ScreenHost,
		settings: OnboardingConfig
) : DetailPageDelegate<Ticket>() {

	/**
	 * The Realm is read once, at construction; if no activity exists then, every query fails with
	 * the context error.
	 */
	private val realm = contextProvider.activity?.realm
	override val sections = settings.errorStyle.sectionBlocks

	/**
	 * Blocks that are not TicketListSource yield null instead of sections.
	 */
	override fun DetailPageViewModel<Ticket>.createCoreDetailSections(
			sectionBlock: SectionBlock.DataBlock<*>
	) = (sectionBlock as? TicketListSource)?.createSections(
			TicketData(entity)
	)

	/**
	 * Returns the first ticket whose realmId equals entityId; a missing ticket and a missing Realm
	 * give different error messages.
	 */
	override fun createQuery(entityId: String): Result<ErrorMessage, Ticket> {
		return realm?.let { db ->
			db.where<Ticket>()
					.equalTo("realmId", entityId)
					.findFirst()
					?.let { success(it) }
					?: failure(ErrorMessage("Ticket [id: $entityId] not found"))
		} ?: failure(ErrorMessage("Activity context not found"))
	}

	/**
	 * Falls back to the TICKET screen name when the name is null or nullIfBlank() gives null.
	 */
	override fun getTrackingInfo(entity: Ticket) = DetailPageTrackingParams(
			AnalyticsTracker.ScreenType.TICKET_DETAILS.toString(),
			entity.name
					?.nullIfBlank()
					?: AnalyticsTracker.ScreenName.TICKET.toString(),
			AnalyticsTracker.ContentType.TICKET.toString()
	)

	/**
	 * Uses the title the activity's action bar currently shows, not one taken from the ticket.
	 */
	override fun getTitle(entity: Ticket): String? =
			contextProvider.activity?.supportActionBar?.title?.toString()
}
