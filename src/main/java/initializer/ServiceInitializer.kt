package initializer

import android.app.Service
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.Closeable

/**
 * Holds the content Realm open for as long as a service lives, so the work it runs off the main
 * thread reopens an already loaded Realm. The service creates it in onCreate and closes it in
 * onDestroy, both on the main thread.
 */
class ServiceInitializer @AssistedInject constructor(
    @Assisted service: Service,
    realmConfig: RealmConfiguration,
) : Closeable {

    private val realm: Realm = Realm.getInstance(realmConfig)

    override fun close() {
        realm.close()
    }

    @AssistedFactory
    interface Factory {
        fun create(service: Service): ServiceInitializer
    }
}
