/*
 * Opens a user picker for a result and reads the chosen users back. launch packs the preselected
 * users and an optional limit into the intent, and createFragment turns those extras into a
 * PickUserFragment. returnUsers writes the selection under the same users key that parseResult
 * reads in the caller.
 */
package de.elmenex.messeapp.core.presentation.userpicker

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.extensions.getParcelableArrayListExtraCompat
import de.elmenex.di.R
import de.elmenex.messeapp.core.business.domain.model.appsync.User
import org.androidannotations.annotations.EActivity

@EActivity(resName = "activity_home_as_up")
open class PickUserActivity : PickUserActivityBase() {

    private fun getLimit(): Int? {
        // A missing or null limit yields the -1 default, and takeIf maps that and any zero or
        // negative value to null, so 5 stays 5 while 0 becomes null.
        val limit = intent.getIntExtra("PickUserActivity.Limit", -1)
        return limit.takeIf { it > 0 }
    }

    private fun getUsers(): List<User> {
        return intent.getParcelableArrayListExtraCompat("PickUserActivity.Users", User::class.java)
            ?.toList() ?: emptyList()
    }

    override fun createFragment(): Fragment {
        return PickUserFragment.newBuilder()
            .setSelectedUsers(getUsers().toTypedArray())
            .setLimit(getLimit())
            .build()
    }

    // Returns the final result to the caller
    fun returnUsers(users: List<User>) {
        // Uses the same key as the input extra, which is also the key parseResult reads.
        configureResult {
            it.putParcelableArrayListExtra("PickUserActivity.Users", ArrayList(users))
        }
    }

    companion object {

        fun parseResult(activityResult: ActivityResult): List<User> {
            return activityResult.data
                ?.getParcelableArrayListExtra<User>("PickUserActivity.Users")
                ?: emptyList() // Fallback in case the result is null
        }

        fun launch(
            activityResultLauncher: ActivityResultLauncher<Intent>,
            context: Context,
            selectedUsers: List<User>,
            limit: Int?
        ) {
            val intent = Intent(context, PickUserActivity_::class.java).apply {
                putParcelableArrayListExtra("PickUserActivity.Users", ArrayList(selectedUsers))
                // A null limit is still stored, and reads back as -1, which getLimit turns into
                // null.
                putExtra("PickUserActivity.Limit", limit)
            }
            activityResultLauncher.launch(intent)
        }
    }
}
