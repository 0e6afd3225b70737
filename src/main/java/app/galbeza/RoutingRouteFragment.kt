package app.galbeza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import de.elmenex.di.R
import de.elmenex.messeapp.core.fragments.BasePageFragment
import de.elmenex.messeapp.core.view.bottomsheet.RoutingBottomSheet
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import java.util.Date

/**
 * The route tab of the routing screen: a routing bottom sheet that pages through the scheduled
 * days and embeds the route list of the selected one. A null date starts at the last viewed day.
 */
@EFragment
open class RoutingRouteFragment : BasePageFragment() {

    @JvmField
    @FragmentArg
    var date: Date? = null

    private lateinit var routingSheet: RoutingBottomSheet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val context = inflater.context
        routingSheet = RoutingBottomSheet(context)
        return CoordinatorLayout(context).apply {
            addView(routingSheet, CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        date = routingSheet.bind(
            viewLifecycleOwner, activity.secondaryRealm, childFragmentManager, date, { date = it }, R.id.xBox0
        )
    }
}
