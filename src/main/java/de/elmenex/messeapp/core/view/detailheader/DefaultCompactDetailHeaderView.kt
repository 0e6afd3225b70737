package de.elmenex.messeapp.core.view.detailheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.card.MaterialCardView
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.hide
import app.extensions.setTextOrHide
import app.res.ViewIds
import app.res.ResourceIdsPrimary
import coil.Coil
import coil.request.ImageRequest

/**
 * Default implementation of a sticky header view that gets shown when the user scrolls down
 */
class DefaultCompactDetailHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Must run before the property initializers below, because their findViewById calls need the
     * inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.view_detail_header_compact, this)
    }

    private val card: MaterialCardView = findViewById(ViewIds.card)

    private val icon: ImageView = findViewById(ViewIds.icon)
    private val titleView: TextView = findViewById(ViewIds.title)
    private val subtitleView: TextView = findViewById(ViewIds.subtitle)

    /**
     * Runs after the views are found, since it uses subtitleView.
     */
    init {
        // Add some transparency to the subtitle
        subtitleView.setTextColor(
            AppUtils.withAlpha(
                subtitleView.currentTextColor,
                0.8f,
            ),
        )

        // Add elevation
        translationZ = AppUtils.dpToPx(8f).toFloat()
    }

    /**
     * Load and/or assign all resources (i.e. icon and texts) to views
     */
    private fun bindConfig(config: DetailPageStickyHeaderConfig) {
        // Load image
        val imageUrl = config.logoUrl
        // A remote logo is loaded when a URL is present; otherwise the config's default resource
        // is shown.
        if (imageUrl != null) {
            Coil.imageLoader(icon.context).enqueue(
                ImageRequest.Builder(icon.context)
                    .data(imageUrl)
                    .target(icon)
                    .build(),
            )
        } else {
            icon.setImageResource(config.defaultLogoResId)
        }

        // Set texts
        titleView.setTextOrHide(config.title?.replace("\\s*\n\\s*".toRegex(), " "))
        subtitleView.setTextOrHide(config.subtitle)
    }

    private fun attachBehavior() {
        val params = layoutParams as CoordinatorLayout.LayoutParams
        // The view must be a CoordinatorLayout child for this cast. An existing behavior is kept,
        // so repeated bind calls don't replace it or its measured state.
        if (params.behavior == null) {
            params.behavior = CompactDetailHeaderBehavior()
        }
    }

    /**
     * Assigns all views and updates view visibilities.
     */
    fun bind(headerConfig: DetailPageStickyHeaderConfig) {
        // Manage logo card mode and visibility
        when (headerConfig.logoMode) {
            DetailPageStickyHeaderConfig.LogoMode.NONE -> hide(card)
            DetailPageStickyHeaderConfig.LogoMode.ROUND -> {
                // Half the layout width makes a square card round. This reads the width from
                // layoutParams, so it needs a fixed size there, not a match or wrap constant.
                card.radius = card.layoutParams.width / 2f
            }
            else -> {
                // Do nothing
            }
        }

        // Let config determine the icon's scale type
        icon.scaleType = headerConfig.logoScaleType

        // Bind config (assign all resources)
        bindConfig(headerConfig)

        // Attach behavior
        attachBehavior()
    }
}
