package adapters

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The entry point Section looks up through EntryPointHolder; the singleton component implements it.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SectionViewModel
