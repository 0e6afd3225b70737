package de.elmenex.messeapp.core.presentation.locationpicker

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.extensions.getParcelableExtraCompat
import de.elmenex.messeapp.core.business.domain.model.appsync.Location
import de.elmenex.messeapp.core.presentation.AbstractFragmentActivity
import org.androidannotations.annotations.EActivity

/**
 * Picks one location for a calendar entry: a stand or the typed text. The location given at launch
 * is the current one; the picked one comes back in the result.
 */
@EActivity(resName = "activity_home_as_up")
open class LocationPickerActivity : AbstractFragmentActivity() {

    override fun createFragment(): Fragment =
        LocationPickerFragment.newInstance(
            intent.getParcelableExtraCompat(LOCATION_INTENTEXTRA_KEY, Location::class.java)
        )

    fun returnLocation(location: Location) {
        configureResult { it.putExtra(LOCATION_INTENTEXTRA_KEY, location) }
        finish()
    }

    companion object {
        /**
         * The same key carries the current location in and the picked one back out.
         */
        private const val LOCATION_INTENTEXTRA_KEY = "LocationPickerActivity.Location"

        fun parseResult(activityResult: ActivityResult): Location? =
            activityResult.data?.getParcelableExtraCompat(LOCATION_INTENTEXTRA_KEY, Location::class.java)

        fun launch(
            activityResultLauncher: ActivityResultLauncher<Intent>,
            context: Context,
            location: Location?,
        ) {
            // LocationPickerActivity_ is the subclass that sets the layout and calls onViewsReady.
            val intent = Intent(context, LocationPickerActivity_::class.java).apply {
                location?.let { putExtra(LOCATION_INTENTEXTRA_KEY, it) }
            }
            activityResultLauncher.launch(intent)
        }
    }
}
