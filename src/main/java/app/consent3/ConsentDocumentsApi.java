/*
 * Kotlin suspend functions for the user consent documents, seen from Java. Each takes a
 * Continuation as its last argument and returns Object, which is either the result or the
 * coroutine suspended marker. Results carry a UiError or the value, and submitting yields Unit.
 */
package app.consent3;

import app.model2.Result;
import app.model2.UiError;

import de.elmenex.messeapp.core.feature.userconsent.data.model.ConsentDocumentsResponse;
import de.elmenex.messeapp.core.feature.userconsent.data.model.UserConsentDocumentStateJson;
import de.elmenex.messeapp.core.feature.userconsent.data.model.UserConsentDocumentsStateResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface ConsentDocumentsApi {
    Object submitConsents(@NotNull List<UserConsentDocumentStateJson> collection, @NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);

    Object loadConsentDocuments(@NotNull Continuation<? super Result<? extends UiError, ConsentDocumentsResponse>> continuation);

    Object loadConsentDocumentsState(@NotNull Continuation<? super Result<? extends UiError, UserConsentDocumentsStateResponse>> continuation);
}
