/*
 * Shows a channel event card in one of three states picked from the current time: a ticking
 * countdown before the start, a clickable live panel until the end, and a past panel after that.
 * In the future state a TimerTask on the item's Timer refreshes the countdown text each second and
 * rebinds the content once the start passes, so the card moves to live by itself. The Timer is
 * replaced whenever the item is attached, or started while bound, which drops any running task.
 * Clicking the live panel opens the channel page, with a confirm dialog when no login is stored.
 */
package app.sections

import adapters.TextCardAdapter
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.binding.CountdownBinding
import app.extensions.hide
import app.extensions.isNotNullOrBlank
import app.extensions.setTextOrHide
import app.extensions.show
import app.extensions.toRelativeString
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.sections4.ChannelEventBlock
import de.elmenex.messeapp.core.tools.AppUtils
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import match.backend.BackendHelper

class CountdownItem(listId: String? = null, private val data: ChannelEventBlock.EventData) : TextCardAdapter<CountdownItem.CountdownHolder>(listId), View.OnClickListener {

    private val layoutId = ResourceIdsPrimary.channel_countdown_card

    /**
     * The section title is what getSubtitle returns.
     */
    private val stableId = data.sectionTitle

    /**
     * Kept so that a new countdown can cancel the previous task before scheduling its own.
     */
    private var countdownTask: TimerTask? = null

    /**
     * A cancelled java.util.Timer cannot schedule again, so resetTimer swaps in a fresh instance
     * instead of reusing this one.
     */
    private var timer = Timer()

    override fun bindHolder(holder: CountdownHolder) {
        super.bindCard(holder)
        bindContent(holder.binding)
    }

    override fun createHolder(view: View) = CountdownHolder(CountdownBinding.bind(view))

    override fun onAttached() {
        super.onAttached()
        resetTimer()
    }

    override fun getViewType() = layoutId

    /**
     * Without a channel id the card is hidden, since the live click needs that id to open the
     * channel.
     */
    override fun isVisible() = data.channelId.isNotNullOrBlank()

    override fun onStart() {
        super.onStart()
        // reset timer, only when bound
        if (isBound) {
            resetTimer()
        }
    }

    override fun getSubtitle(): String? = stableId

    private fun bindContent(binding: CountdownBinding) {
        // All three panels are hidden first so a reused binding never shows two states. With start
        // 10:05 and end 11:00, binding at 10:00 shows future, at 10:30 live, at 11:30 past.
        binding.channelContentFuture.hide()
        binding.channelContentLive.hide()
        binding.channelContentPast.hide()

        val currentDate = Date()

        when {
            data.startDateTime > currentDate -> {
                binding.channelContentFuture.show()
                binding.countdownText.text = buildCountdownText()
                binding.textFutureSubtitle.setTextOrHide(data.channelName)

                startCountdown(binding)
            }
            data.endDateTime > currentDate -> {
                binding.channelContentLive.show()

                binding.textLiveSubtitle.setTextOrHide(data.channelName)
                binding.channelContentLive.setOnClickListener { onLiveClick(binding, it) }
            }
            else -> {
                binding.channelContentPast.show()
                binding.textPastSubtitle.setTextOrHide(data.channelName)
            }
        }
    }

    private fun onLiveClick(binding: CountdownBinding, view: View) {
        // Without a channel id the click does nothing.
        val channelID = data.channelId ?: return

        if (BackendHelper.isLoggedInStored()) {
            openChannel(channelID)
        } else {
            // Continue opens the channel without logging in first; cancel only closes the dialog.
            AlertDialog.Builder(binding.root.context)
                    .setTitle(ResourceIds.channel_login_title)
                    .setMessage(ResourceIds.channel_login_message)
                    .setNegativeButton(ResourceIds.dialog_cancel) { _, _ -> }
                    .setPositiveButton(ResourceIds.dialog_continue) { _, _ -> openChannel(channelID) }
                    .show()
        }
    }

    private fun buildCountdownText(): String = AppUtils.formatResString(ResourceIds.countdown_format, data.startDateTime.toRelativeString())

    private fun resetTimer() {
        // Cancelling the old timer discards every task scheduled on it, including a running
        // countdown.
        timer.cancel()
        timer = Timer()
    }

    private fun openChannel(channelID: String) {
        AppGlobals.cache.appComponent().channelPage().setChannelId(channelID)
                .withTitle(data.channelName)
                .build()
                .displayPage()
    }

    private fun startCountdown(binding: CountdownBinding) {
        // The previous task is cancelled and purged from the timer queue so repeated binds do not
        // leave several tasks writing the same text.
        countdownTask?.cancel()
        timer.purge()

        val task = object : TimerTask() {
            override fun run() {
                val currentDate = Date()
                if (data.startDateTime > currentDate) {
                    // we have to update the ui in the ui thread
                    binding.countdownText.post { updateCountdownText(binding) }
                } else {
                    // we have to update the ui in the ui thread
                    binding.root.post { rebindContentOnUi(binding) }
                    // After handing off the rebind this task stops; bindContent then shows live or
                    // past and schedules nothing new.
                    cancel()
                }
            }

            private fun updateCountdownText(binding: CountdownBinding) {
                binding.countdownText.text = buildCountdownText()
            }

            private fun rebindContentOnUi(binding: CountdownBinding) {
                bindContent(binding)
            }
        }
        countdownTask = task

        // update the counter every second
        timer.schedule(task, 0L, 1000L)
    }

    override fun onClick(view: View) {
    }

    class CountdownHolder(val binding: CountdownBinding) : TextCardAdapter.TextCardHolder(binding.root)
}
