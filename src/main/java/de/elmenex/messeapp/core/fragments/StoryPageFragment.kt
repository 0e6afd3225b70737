package de.elmenex.messeapp.core.fragments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.fragment.app.viewModels
import com.squareup.picasso.Picasso
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.ActionFactory
import detailpage.builder.NewsStoryPageItem
import javax.inject.Inject
import viewmodels.NewsStoryViewModel

/**
 * One news story of [NewsStoriesFragment]: shows the media of the news item one after another, each
 * for a fixed time. Tapping the left third goes back, elsewhere forward; past either end the
 * surrounding stories page on. Tapping the title opens the news item's first link.
 */
class StoryPageFragment : StoryPageFragmentBase() {

    @Inject
    lateinit var actionHandler: ActionFactory

    private val viewModel: NewsStoryViewModel by viewModels()

    private var progressAnimator: ObjectAnimator? = null

    private lateinit var imageView: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var titleView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_story_page, container, false)
        imageView = view.findViewById(R.id.story_image)
        progressBar = view.findViewById(R.id.story_progress)
        titleView = view.findViewById(R.id.story_title)

        view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (event.x < v.width / 3f) viewModel.previous() else viewModel.next()
            }
            true
        }
        titleView.setOnClickListener {
            val link = viewModel.newsItem.links?.firstOrNull() ?: return@setOnClickListener
            actionHandler.buildUrlAction(link.title, null, link.linkType ?: "url", link.linkTarget)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val newsItemId = getPageItem<NewsStoryPageItem>()?.newsItemId
        if (newsItemId == null || !viewModel.selectNewsItem(newsItemId, viewModel.position)) {
            commitSuicide()
            return
        }

        viewModel.positionLiveData.observe(viewLifecycleOwner) { (_, endReached) ->
            val stories = parentFragment as? NewsStoriesFragment
            when (endReached) {
                true -> stories?.goToNextPage()
                false -> stories?.goToPreviousPage()
                null -> showCurrentMedia()
            }
        }
    }

    private fun showCurrentMedia() {
        val media = viewModel.currentMedia ?: return
        Picasso.get().load(media.imageUrl).into(imageView)
        titleView.text = media.title
        viewModel.markCurrentRead()
        if (isResumed) resumeProgress()
    }

    /**
     * Runs the progress of the current media from its start; at its end the next media is shown.
     */
    fun resumeProgress() {
        if (view == null) return
        stopProgress()
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, progressBar.max).apply {
            duration = MEDIA_DURATION_MS
            interpolator = LinearInterpolator()
            doOnEnd { if (progressAnimator === it) viewModel.next() }
            start()
        }
    }

    override fun onResume() {
        super.onResume()
        resumeProgress()
    }

    override fun onPause() {
        super.onPause()
        stopProgress()
    }

    private fun stopProgress() {
        // Cleared first, so the cancelled animation does not move on to the next media.
        val animator = progressAnimator
        progressAnimator = null
        animator?.cancel()
    }

    companion object {
        private const val MEDIA_DURATION_MS = 5_000L
    }
}
