/*
 * Fills two fields of a ReportConversionWorker, one per method: its coroutine dispatcher and its
 * ReportPotentialConversions. The methods write separate fields, so their order does not matter,
 * but both must run for the worker to hold both values.
 */
package geofence3;

import download2.ReportPotentialConversions;

import kotlinx.coroutines.CoroutineDispatcher;

import de.elmenex.messeapp.core.solrarix.geofencing.data.network.ReportConversionWorker;

public final class ReportConversionWorkerInjector {
    public static void injectDispatcher(ReportConversionWorker reportConversionWorker, CoroutineDispatcher conversionTracker) {
        reportConversionWorker.dispatcher = conversionTracker;
    }

    public static void injectReportPotentialConversions(ReportConversionWorker reportConversionWorker, ReportPotentialConversions reportPotentialConversions) {
        reportConversionWorker.reportPotentialConversions = reportPotentialConversions;
    }
}
