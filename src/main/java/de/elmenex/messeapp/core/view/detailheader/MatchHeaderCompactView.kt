package de.elmenex.messeapp.core.view.detailheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.extensions.setTextOrHide
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.ResourceIdsPrimary
import app.res.ViewIds
import coil.Coil
import coil.request.ImageRequest

/**
 * Compact match header: icon, name and company of the logged-in user's match profile. Until
 * [bindLifecycle] binds a stored profile the view is gone.
 */
open class MatchHeaderCompactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.view_detail_header_compact, this)
        // Shown once a profile is bound.
        visibility = GONE
    }

    private val icon: ImageView = findViewById(ViewIds.icon)
    private val titleView: TextView = findViewById(ViewIds.title)
    private val subtitleView: TextView = findViewById(ViewIds.subtitle)

    /**
     * Binds the profile now and again on every resume of [owner], so a changed or removed profile
     * shows when the page is returned to.
     */
    fun bindLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) bindProfile()
        })
    }

    private fun bindProfile() {
        val profile = AppGlobals.cache.userProfileHelper().loadUserProfile()
        visibility = if (profile == null) GONE else VISIBLE
        if (profile == null) return

        titleView.setTextOrHide(profile.displayName
            ?: listOfNotNull(profile.firstName, profile.lastName).joinToString(" ").ifBlank { null })
        subtitleView.setTextOrHide(profile.company)

        val logoUrl = profile.logoUrl
        if (logoUrl != null) {
            Coil.imageLoader(icon.context).enqueue(
                ImageRequest.Builder(icon.context)
                    .data(logoUrl)
                    .target(icon)
                    .build(),
            )
        } else {
            icon.setImageResource(DrawableIds.drawableLogoPlaceholder)
        }
    }
}
