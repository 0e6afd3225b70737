package de.elmenex.di

import app.list.CustomEntityList
import app.listutil.NameFieldPair
import customentity.CustomEntity
import io.reactivex.functions.Function
import javax.inject.Inject

/**
 * The brand's custom-entity list: rows in the order the feed gives them, in one block without
 * section headers.
 */
class BrandingCustomEntityList @Inject constructor() : CustomEntityList() {

    override fun createSortOrder(): NameFieldPair? = null

    override fun createSearchKeyProvider(): Function<CustomEntity, String>? = null
}
