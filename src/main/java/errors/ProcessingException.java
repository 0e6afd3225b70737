/*
 * Checked exception carrying only an optional message, with no cause or extra fields.
 */
package errors;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class ProcessingException extends Exception {
    public ProcessingException(@Nullable String message) {
        super(message);
    }
}
