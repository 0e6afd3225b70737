/*
 * Draws one ticket as a colored card. bindHolder reads the ticket from the data source, picks the
 * card color, sets up a header that differs for contact cards, and then fills the image, the text
 * details, the address rows and the document link rows, in that order. The address and document
 * steps empty their containers and refill them on every bind. The item is visible only while the
 * source holds a ticket. Tapping the title of a contact card reaches openContact, which opens a
 * guard page for that card's contact.
 */
package app.sections4

import adapters.MarginAdapter
import adapters.SectionViewHolder
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.AppGlobals
import de.elmenex.di.R
import com.google.android.material.card.MaterialCardView
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.hide
import app.extensions.setTextOrHide
import app.extensions.show
import java.io.File
import ticket.ExhibitContact
import ticket.Ticket

/**
 * id goes to MarginAdapter, and data is kept as the source that every bind and click reads its
 * ticket from.
 */
class ExhibitCardItem(id: String? = null, data: TicketListSource.TicketData): MarginAdapter<ExhibitCardItem.CardViewHolder>(id) {
    companion object {}

    /**
     * Looks up every child view once, when the holder is created, so that binds only set values
     * and visibility on these fields.
     */
    open class CardViewHolder(view: View): SectionViewHolder(view) {
        val card: MaterialCardView = view.findViewById(R.id.exhibit_card)
        val root: ConstraintLayout = view.findViewById(R.id.exhibit_card_root)
        val thumbnail: ImageView = view.findViewById(R.id.exhibit_card_thumbnail)
        val titleView: TextView = view.findViewById(R.id.exhibit_card_title)
        val tagRow: LinearLayout = view.findViewById(R.id.exhibit_card_tag_row)
        val subtitleView: TextView = view.findViewById(R.id.exhibit_card_subtitle)
        val picture: ImageView = view.findViewById(R.id.exhibit_card_picture)
        val placeholder: ImageView = view.findViewById(R.id.exhibit_card_placeholder)
        val linkView: TextView = view.findViewById(R.id.exhibit_card_link)
        val detailView: TextView = view.findViewById(R.id.exhibit_card_detail)
        val priceView: TextView = view.findViewById(R.id.exhibit_card_price)
        val nameView: TextView = view.findViewById(R.id.exhibit_card_name)
        val codeView: TextView = view.findViewById(R.id.exhibit_card_code)
        val attributesContainer: ViewGroup = view.findViewById(R.id.exhibit_card_attributes)
        val documentsContainer: ViewGroup = view.findViewById(R.id.exhibit_card_documents)
        val hintView: TextView = view.findViewById(R.id.exhibit_card_hint)
        val divider: View = view.findViewById(R.id.exhibit_card_divider)
    }
    private val source = data
    private val layoutRes = R.layout.exhibit_card_item

    /**
     * The layout resource id also serves as this item's view type value.
     */
    override fun getViewType(): Int {
        return layoutRes
    }

    /**
     * bindHolder returns early in the same case, so a bind with no ticket changes nothing on the
     * holder.
     */
    override fun isVisible(): Boolean {
        return source.ticket != null
    }

    override fun onStop() {
        super.onStop()
        unregister()
    }

    @CallSuper
    override fun bindHolder(holder: CardViewHolder) {
        // Without a ticket the holder keeps whatever it showed before.
        val ticket = source.ticket ?: return

        // Card color
        val cardColor = ticket.colorHex?.let {
            Color.parseColor(it)
        } ?: AppGlobals.cache.context.resources.getColor(if (!ticket.hasShopLink()) {
            R.color.red
        } else if (ticket.isVoucherOnly()) {
            R.color.blue
        } else {
            R.color.green
        })
        holder.card.setCardBackgroundColor(cardColor)

        // Header
        if (ticket.isContactCard()) {
            hide(holder.tagRow)
            show(holder.root)
            show(holder.thumbnail)
            val view = holder.titleView
            view.text = ticket.contacts?.firstOrNull { contact ->
                contact.isMain
            }?.name
            // This uses the method reference, so the tap looks the ticket up again from source
            // instead of using this bind's ticket.
            view.setOnClickListener(::openContact)
        } else {
            // For other cards the tag row appears only with a shop link, and the subtitle shows
            // the first contact's name whether or not that contact is the main one.
            if (ticket.hasShopLink()) {
                show(holder.tagRow)
            } else {
                hide(holder.tagRow)
            }
            hide(holder.root)
            hide(holder.thumbnail)
            holder.subtitleView.text = ticket.contacts?.firstOrNull()?.name
        }

        // Main content
        val inflater = LayoutInflater.from(holder.view.context)
        bindImage(holder, ticket)
        bindDetails(holder, ticket, Color.WHITE)
        bindAttributes(inflater, holder, ticket, Color.WHITE)
        bindDocuments(inflater, holder, ticket)
    }

    override fun createHolder(view: View): CardViewHolder {
        return CardViewHolder(view)
    }

    /**
     * For each of the four views, the text color is set first and then setTextOrHide gets the
     * value. The price is built from orderSum, so 25 gives "25 EUR", and a null orderSum stays
     * null instead of becoming "null EUR".
     */
    private fun bindDetails(holder: CardViewHolder, ticket: Ticket, textColor: Int) {
        holder.nameView
            .apply {
                setTextColor(textColor)
            }
            .setTextOrHide(ticket.name)

        holder.detailView
            .apply {
                setTextColor(textColor)
            }
            .setTextOrHide(ticket.text)

        holder.priceView
            .apply {
                setTextColor(textColor)
            }
            .setTextOrHide(ticket.orderSum?.let { price ->
                "$price EUR"
            })

        holder.codeView
            .apply {
                setTextColor(textColor)
            }
            .setTextOrHide(ticket.orderNumber)
    }

    /**
     * Adds a PDF row only when the ticket has a file and its type is PDF. It adds a website row
     * whenever passbooklink is non-null.
     */
    private fun bindDocuments(inflater: LayoutInflater, holder: CardViewHolder, ticket: Ticket) {
        val container = holder.documentsContainer
        container.removeAllViews()

        val pdfFile = ticket.file
        if (pdfFile != null && ticket.type == Ticket.TicketType.PDF) {
            val pdfTitle = AppUtils.resString(R.string.exhibit_card_pdf)
            addLinkRow(inflater, container, pdfTitle) {
                // The full path is built when the row is tapped, from the app files path and the
                // file name.
                val pdfFullPath = File(AppUtils.getFilesPath(), pdfFile.fileName).absolutePath
                AppGlobals.cache.pages.pdfPage()
                    .withLocalFile(pdfFullPath)
                    .withInline(true)
                    .withTitle(ticket.name)
                    .build()
                    .display()
            }
        }

        val websiteUrl = ticket.passbooklink
        if (websiteUrl != null) {
            val linkTitle = AppUtils.resString(R.string.exhibit_card_website)
            addLinkRow(inflater, container, linkTitle) {
                AppGlobals.cache.pages.externalLinkBuilder()
                    .setUrl(websiteUrl)
                    .setUseExternalBrowser(false)
                    .build()
                    .display()
            }
        }

        // All three views are set both ways here, because a holder bound earlier may have left
        // them hidden or shown.
        if (container.childCount <= 0) {
            hide(container)
            hide(holder.hintView)
            hide(holder.divider)
        } else {
            show(container)
            show(holder.hintView)
            show(holder.divider)
        }
    }

    private fun bindAttributes(
        inflater: LayoutInflater, holder: CardViewHolder, ticket: Ticket, textColor: Int) {
        val container = holder.attributesContainer
        container.removeAllViews()

        // labels and values are parallel lists of seven entries each, and index i pairs a label
        // with its value, so both lists must keep the same order.
        val labels = listOf(
            R.string.exhibit_card_label_name,
            R.string.exhibit_card_label_company,
            R.string.exhibit_card_label_street,
            R.string.exhibit_card_label_zip,
            R.string.exhibit_card_label_city,
            R.string.exhibit_card_label_country,
            R.string.exhibit_card_label_phone
        ).map { resId ->
            AppUtils.resString(resId)
        }

        val values = listOf(
            listOfNotNull(ticket.firstName, ticket.lastName)
                .joinToString(separator = " "),
            ticket.company,
            ticket.street,
            ticket.zip,
            ticket.city,
            ticket.country,
            ticket.phone
        )

        for (i in labels.indices) {
            // A null value skips its row, so the number of rows depends on which address fields
            // the ticket has.
            val value = values[i] ?: continue
            val rowView = inflater.inflate(R.layout.exhibit_card_attr_item, container, false)
            val labelView: TextView = rowView.findViewById(R.id.exhibit_card_attr_label)
            val valueView: TextView = rowView.findViewById(R.id.exhibit_card_attr_value)
            labelView.setTextColor(textColor)
            // A colon is appended to each label, so "City" becomes "City:".
            labelView.setTextOrHide("${labels[i]}:")
            valueView.setTextColor(textColor)
            valueView.setTextOrHide(value)
            container.addView(rowView)
        }

        if (container.childCount <= 0) {
            hide(container)
        }
    }

    /**
     * The QR content is used only when the ticket has no file. In that case it is drawn as a 512
     * by 512 QR bitmap. Otherwise the fixed placeholder drawable is shown.
     */
    private fun bindImage(holder: CardViewHolder, ticket: Ticket) {
        val imageUrl = ticket.qrCodeContent.takeUnless {
            ticket.file != null
        }
        if (imageUrl != null) {
            val bitmap = AppUtils.createQrCode(imageUrl, 512, 512)
            holder.picture.setImageBitmap(bitmap)
        } else {
            holder.picture.setImageResource(R.drawable.exhibit_card_image_placeholder)
        }

        // A ticket with a file shows the placeholder view and hides the link text. Without a file,
        // the link text shows the QR content.
        if (ticket.file != null) {
            show(holder.placeholder)
            hide(holder.linkView)
        } else {
            hide(holder.placeholder)
            holder.linkView.setTextOrHide(imageUrl)
        }
    }

    private fun addLinkRow(inflater: LayoutInflater, container: ViewGroup,
                           title: String, onClick: (View) -> Unit) {
        // The layout's root must be a TextView, or this cast throws ClassCastException.
        val view = inflater.inflate(R.layout.exhibit_card_link_item, container, false)
                as TextView

        view.text = title
        view.setOnClickListener(onClick)
        container.addView(view)
    }

    /**
     * Prefers the first main contact and falls back to the first contact. Returns null only when
     * the list is null or empty.
     */
    private fun findContact(ticket: Ticket): ExhibitContact? {
        return ticket.contacts?.firstOrNull { it.isMain } ?: ticket.contacts?.firstOrNull()
    }

    /**
     * Returns quietly if the ticket, a contact or that contact's id is missing. The scanner page
     * is added before the guard page is displayed.
     */
    private fun openContact(view: View) {
        val ticket = source.ticket ?: return
        val contact = findContact(ticket) ?: return
        val guardId = contact.id ?: return
        // The unlock page's scan button finds the scanner for this guard under the guard's id.
        AppGlobals.cache.pages.addPage(AppGlobals.cache.pages.ticketGuardScanner().setTicketId(guardId).withPageId(guardId).build())
        AppGlobals.cache.pages.ticketGuardPage()
            .withSyviRiaId(guardId)
            .withTitleRes(R.string.exhibit_card_contact)
            .build()
            .display()
    }
}
