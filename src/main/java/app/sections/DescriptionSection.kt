/*
 * Shows a description as a card section, with an optional bold title in front, capped at `limit`
 * lines. After each bind, a posted check decides whether the more toggle and the text container
 * respond to taps. Both share onClick, which opens the linked web page when a URL is set.
 * Otherwise it opens DescriptionDialogFragment with the full text passed in a Bundle, and the
 * dialog reads it back through the three keys its companion defines.
 */
package app.sections

import adapters.TextCardAdapter
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.extensions.hide
import app.extensions.isNotNullOrBlank
import app.extensions.show
import app.res.AppGlobals
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.sections4.DescriptionBlock
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.ViewUtils

class DescriptionSection(
    label: String? = null,
    private val limit: Int,
    private val data: DescriptionBlock.DescriptionData
) : TextCardAdapter<DescriptionSection.DescriptionViewHolder>(label), View.OnClickListener {

    /**
     * Finds its three views once per inflated cell, so a rebind reuses them without further
     * lookups.
     */
    class DescriptionViewHolder(view: View) : TextCardHolder(view) {
        val textView: TextView = view.findViewById(ResourceIds2.descriptionText)
        val actionView: View  = view.findViewById(ResourceIds2.descriptionContainer)
        val toggleView: View  = view.findViewById(ResourceIds2.moreButton)
    }

    private val layoutId = ResourceIdsPrimary.sectionDescription
    private val subtitle: String? = data.sectionTitle

    override fun getViewType() = layoutId
    override fun isVisible() = data.descriptionText.isNotNullOrBlank()

    override fun getSubtitle() = subtitle

    override fun bindHolder(holder: DescriptionViewHolder) {
        super.bindCard(holder)

        data.descriptionTitle?.let { title ->
            val shownTitle = normalizeText(title).orEmpty()
            val normalizedText = normalizeText(listOf(shownTitle, data.descriptionText).joinToString("\n"))
            SpannableStringBuilder(normalizedText)
                .apply {
                    // INCLUSIVE_EXCLUSIVE stops the bold span from spreading over characters
                    // inserted right after the title.
                    setSpan(StyleSpan(Typeface.BOLD), 0, shownTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }.also {
                    holder.textView.text = it
                }
        } ?: run {
            holder.textView.text = normalizeText(data.descriptionText)
        }

        // This line cap is what can cut the text off and so turn on the toggle in
        // updateMoreButton.
        holder.textView.maxLines = limit

        // The check reads the TextView's layout, which is built in the layout pass after this
        // bind, so it is queued on the view rather than run here.
        holder.itemView.post {
            updateMoreButton(holder)
        }
    }

    // The toggle is shown when a web page is linked or the text is cut off.
    private fun updateMoreButton(holder: DescriptionViewHolder) {
        // Only the last shown line is checked, because text that doesn't fit within maxLines is
        // ellipsized there. A count above zero therefore means text was cut.
        if (data.webRepresentationUrl != null || holder.textView.layout.let { it.getEllipsisCount(it.lineCount - 1) > 0 }) {
            holder.toggleView.show()
            holder.toggleView.setOnClickListener(this)
            holder.actionView.setOnClickListener(this)
        } else {
            holder.toggleView.hide()
            // Listeners are cleared as well as the toggle hidden, so a holder reused from cut-off
            // text stops opening the dialog.
            holder.toggleView.setOnClickListener(null)
            holder.actionView.setOnClickListener(null)
        }
    }

    // Trims the text and collapses three or more line breaks into one blank line.
    private fun normalizeText(text: String?): String? = text?.trim { it <= ' ' }?.replace("\n{3,}".toRegex(), "\n\n")

    /**
     * Receives taps from both the toggle and the container, which get this listener together.
     */
    override fun onClick(view: View) {
        data.webRepresentationUrl?.let { url ->
            AppGlobals.cache.pageBuilders().webPage().setUrl(url).build().also {
                it.navigate()
            }
        } ?: run {
            // The label joins the non-blank section title and context name, for example "Talks:
            // Hall 3". With only one present it is that value alone, and with neither it is an
            // empty string.
            buildList {
                data.sectionTitle?.takeIf { it.isNotNullOrBlank() }?.let(::add)
                data.contextName?.takeIf { it.isNotNullOrBlank() }?.let(::add)
            }.joinToString(separator = ": ").let { label ->
                Bundle().apply {
                    putString(DescriptionDialogFragment.ARG_DIALOG_NAME, label)
                    putString(DescriptionDialogFragment.ARG_DIALOG_TITLE, data.descriptionTitle)
                    putString(DescriptionDialogFragment.ARG_DIALOG_TEXT, data.descriptionText)
                }.also { args ->
                    DescriptionDialogFragment().also { fragment ->
                        ViewUtils.showFragment(fragment, args)
                    }
                }
            }
        }
    }

    /**
     * Shows the name, the optional title and the full text taken from its arguments, and closes
     * through its button.
     */
    class DescriptionDialogFragment : DialogFragment() {

        /**
         * Takes the view only so it fits as a click listener. Besides dismissing, it pops the top
         * entry of the activity's fragment back stack.
         */
        private fun dismissAndPop(view: View) {
            dismiss()
            activity?.supportFragmentManager?.popBackStack()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val inflatedView = inflater.inflate(ResourceIdsPrimary.dialogDescription, container, false)

            val buttonClose = inflatedView.findViewById<View>(ResourceIds2.buttonClose)
            val title = inflatedView.findViewById<TextView>(ResourceIds2.dialogName)
            // convName is filled from ARG_DIALOG_TITLE through AppUtils.setTextOrHide, while title
            // shows the joined name label.
            val convName = inflatedView.findViewById<TextView>(ResourceIds2.dialogTitle)
            val convMessage = inflatedView.findViewById<TextView>(ResourceIds2.descriptionText)

            arguments?.let { bundle ->
                bundle.getString(ARG_DIALOG_NAME).let(title::setText)
                bundle.getString(ARG_DIALOG_TEXT).let(convMessage::setText)
                AppUtils.setTextOrHide(bundle.getString(ARG_DIALOG_TITLE), convName)

                buttonClose.setOnClickListener(::dismissAndPop)
            } ?: run {
                // Without arguments the dialog dismisses itself at once, though the inflated view
                // is still returned.
                dismiss()
            }

            return inflatedView
        }

        companion object {

            /**
             * These keys link the Bundle built in onClick to the reads here, so renaming one side
             * alone leaves that field empty.
             */
            const val ARG_DIALOG_NAME = "DescriptionDialogFragment.Name"
            const val ARG_DIALOG_TITLE = "DescriptionDialogFragment.Title"
            const val ARG_DIALOG_TEXT = "DescriptionDialogFragment.Text"

        }
    }

    override fun createHolder(view: View) = DescriptionViewHolder(view)

}
