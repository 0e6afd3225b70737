package match.backend;

import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient;
import de.elmenex.messeapp.core.tools.CsvExporter;

import org.jetbrains.annotations.NotNull;

/**
 * Groups two services; note that tools returns the CsvExporter.
 */
public interface AppSyncServices {

    @NotNull
    AppSyncClient appSyncClient();

    @NotNull
    CsvExporter tools();
}
