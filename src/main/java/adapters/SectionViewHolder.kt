/*
 * Open ViewHolder that exposes its root view for section subclasses to extend.
 */
package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SectionViewHolder(val view: View) : RecyclerView.ViewHolder(view)
