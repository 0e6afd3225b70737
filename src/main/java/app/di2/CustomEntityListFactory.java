/*
 * Supplies the CustomEntityList binding from a single Optional; CustomEntitiesListPageItemModule's
 * companion decides what to return when that Optional is present or absent.
 */
package app.di2;

import javax.inject.Provider;

import app.list.CustomEntityList;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class CustomEntityListFactory {
    public static CustomEntityList provideCustomEntityList(Optional<CustomEntityList> lazy) {
        return Preconditions.checkNotNullFromProvides(CustomEntitiesListPageItemModule.Companion.provideCustomEntitiesListPageItem(lazy));
    }
}
