package app.model3

import androidx.compose.runtime.internal.StabilityInferred
import category.CategoryBinding
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import de.elmenex.messeapp.core.tools.MatchEntry
import de.elmenex.messeapp.core.tools.ObjectProvider
import repository.Entity
import io.realm.RealmList
import io.realm.RealmObject
import utils.normalize

@StabilityInferred(parameters = 0)
open class MatchEntity : RealmObject(), Entity, ObjectProvider {
    var dirty = false

    var valid = true

    lateinit var realmId: String

    var sortOrder: Int = 0

    var active: Boolean = false

    var syncToken: String? = null

    var startTime: String? = null

    var endTime: String? = null

    var statusText: String? = null

    var label: String? = null

    var linkedToken: String? = null

    var subject: String? = null

    var note: String? = null

    var remarks: String? = null

    var cancelReason: String? = null

    var language: String? = null

    var slot: String? = null

    var hallName: String? = null

    private var connectionStatus: String? = null

    var category: String? = null

    var color: String? = null

    var imageUrl: String? = null

    var videoUrl: String? = null

    var url: String? = null

    var code: String? = null

    var description: String? = null

    var rating: String? = null

    var summary: String? = null

    var profile: ProfileEntity? = null

    /**
     * Unlike the list fields in ProfileEntity, these lists start out non-null and empty.
     */
    var attendees = RealmList<CategoryBinding>()

    var exhibitors = RealmList<CategoryBinding>()

    var matches = RealmList<MatchEntity>()

    var tags = RealmList<String>()

    // stored as the enum name, UNDEFINED when unset
    var status: MatchConnectionStatus?
        get() = connectionStatus?.let { MatchConnectionStatus.valueOf(it) } ?: MatchConnectionStatus.UNDEFINED
        set(value) {
            // Setting null clears the stored name, so the getter returns UNDEFINED and never null.
            // A stored name that is not an enum constant makes valueOf throw
            // IllegalArgumentException.
            connectionStatus = value?.name
        }

    fun updateStatusText() {
        // For example, "10:00" and "11:00" give "10:00 11:00", and a single set time gives just
        // that time. When both are null the result is null rather than "".
        statusText = listOfNotNull(startTime, endTime).joinToString(" ").takeIf { it.isNotEmpty() }
    }

    fun updateTypeText() {
        // End time comes before start time, with no separator. For example, "11:00" and "10:00"
        // give "11:0010:00" before normalize.
        label = listOf(endTime, startTime).joinToString("").normalize()
    }

    override fun getId(): String = realmId

    /**
     * The profile may be null, so holders can lack a profile.
     */
    override fun getHolder(): MatchEntry = MatchEntry(profile, this, realmId)
}
