package de.elmenex.di

import com.google.firebase.FirebaseApp

/**
 * The application the tests run (robolectric.properties): Robolectric creates the application again for every test in
 * one process, so the FirebaseApp that the previous start registered is cleared first, as a new process starts
 * without it.
 */
class TestBrandingApplication : BrandingApplication() {
    override fun onCreate() {
        FirebaseApp.clearInstancesForTest()
        super.onCreate()
    }
}
