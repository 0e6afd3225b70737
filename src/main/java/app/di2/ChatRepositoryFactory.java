/*
 * Supplies the AppSyncClient binding. An optional AppSyncClient and a concrete AmplifyClient both
 * go to BrandedTgModule's companion, which produces the returned client. This class only forwards
 * the arguments and checks the result with checkNotNullFromProvides.
 */
package app.di2;

import javax.inject.Provider;

import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient;
import de.elmenex.messeapp.core.business.datasource.appsync.impl.AmplifyClient;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class ChatRepositoryFactory {
    public static AppSyncClient provideChatRepository(Optional<AppSyncClient> lazy, AmplifyClient repository) {
        return Preconditions.checkNotNullFromProvides(BrandedTgModule.Companion.provideBrandedTg(lazy, repository));
    }
}
