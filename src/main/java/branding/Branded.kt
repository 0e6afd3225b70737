package branding

import javax.inject.Qualifier

/**
 * Marks the binding a branded app supplies in place of the core one. Modules declare it with
 * @BindsOptionalOf and read it as an Optional, so the core instance is used when no brand binds it.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Branded
