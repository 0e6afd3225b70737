package app.res

import android.content.res.AssetManager
import app.coroutines.createScope
import app.di.AppComponent
import app.entrypoint.EntryPointLookup
import kotlinx.coroutines.CoroutineScope

object AppGlobals
{
    // Assign before first reading cache or assetManager; otherwise an
    // UninitializedPropertyAccessException is thrown.
    lateinit var instance: CoreApplication

    // Resolved lazily from the application's dependency graph
    @get:JvmStatic
    val cache: AppComponent by lazy { EntryPointLookup[instance.applicationContext, AppComponent::class.java] }

    // Built when the object initializes, so it never depends on instance.
    val logger: CoroutineScope = createScope("App")

    val assetManager: AssetManager by lazy { instance.assets }
}
