/*
 * Renders a location as a card: the name as title, a rounded virtual tag when flagged, and a click
 * area that is clickable only when the action type is not NONE. bindHolder fills the bound layout
 * from the LocationData given in the constructor, and taps pass its action type and parameter to
 * the shared action factory.
 */
package app.editors

import adapters.TextCardAdapter
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import app.binding.DetailCellBinding
import app.editors.LocationSection2.LocationData
import app.extensions.hide
import app.extensions.resolveThemeAttribute
import app.extensions.setTextOrHide
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.R
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tools.AppUtils

class DetailCell(id: String? = null, private val data: LocationData) :
    TextCardAdapter<DetailCell.DetailCellViewHolder>(id) {

  companion object {}

  private val layoutId = ResourceIdsPrimary.detailCellLayout
  /**
   * Read from resources once, at construction, and shown as the card's subtitle.
   */
  private val title = AppUtils.resString(ResourceIds.locationHeader)

  override fun getViewType() = layoutId
  /**
   * A cell with neither a location name nor the virtual flag is hidden.
   */
  override fun isVisible() = data.locationName != null || data.isVirtual

  override fun getSubtitle() = title

  override fun createHolder(view: View): DetailCellViewHolder {
    val binding = DetailCellBinding.bind(view)
    return DetailCellViewHolder(binding)
  }

  override fun bindHolder(holder: DetailCellViewHolder) {
    super.bindCard(holder)

    with(holder.binding.content) {
      detailcellTitle.apply {
        setTextOrHide(data.locationName)
        maxLines = 4
      }
      detailcellSubtitle.hide()

      // Clearing first stops a recycled holder from keeping, or doubling, the virtual tag from an
      // earlier bind.
      container.removeAllViews()
      if (data.isVirtual) {
        val secondary = root.context.resolveThemeAttribute(R.attr.colorSecondary)
        val onSecondary = root.context.resolveThemeAttribute(R.attr.colorOnSecondary)
        // Marks the location as virtual.
        container.addTag(ResourceIds.virtualLabel, onSecondary, secondary, secondary)
      }

      // setOnClickListener makes the view clickable, so isClickable has to be set after it to turn
      // clicks off when the action type is NONE.
      clickArea.setOnClickListener { onCellClicked(this@DetailCell, it) }
      clickArea.isClickable = data.actionType != ActionType.NONE
    }
  }

  class DetailCellViewHolder(val binding: DetailCellBinding) :
      TextCardAdapter.TextCardHolder(binding.root)

  private fun onCellClicked(cell: DetailCell, v: View) {
    AppGlobals.cache.actionFactory
        .buildAction(null, null, cell.data.actionType, cell.data.actionParam)
  }
}

/**
 * Adds a small rounded label with the given text and colours to the end of this group.
 */
private fun ViewGroup.addTag(@StringRes textRes: Int, @ColorInt textColor: Int, @ColorInt fillColor: Int, @ColorInt strokeColor: Int) {
  // Horizontal padding is twice the vertical one, and the corner radius equals the horizontal
  // padding.
  val padding = AppUtils.dpToPx(4f)
  addView(TextView(context).apply {
    setText(textRes)
    setTextColor(textColor)
    setPadding(2 * padding, padding, 2 * padding, padding)
    background = GradientDrawable().apply {
      cornerRadius = 2f * padding
      setColor(fillColor)
      setStroke(AppUtils.dpToPx(1f), strokeColor)
    }
  })
}
