/*
 * Supplies ActionFactory from an optional binding and a CoreActionHandler through
 * ToolsBrandingModule's companion, which decides which instance is returned.
 */
package app.di2;

import de.elmenex.messeapp.core.tools.ActionFactory;
import de.elmenex.messeapp.core.tools.CoreActionHandler;

import javax.inject.Provider;

import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class ToolFactory {
    public static ActionFactory provideTool(Optional<ActionFactory> lazy, CoreActionHandler tool) {
        return Preconditions.checkNotNullFromProvides(ToolsBrandingModule.Companion.provideTools(lazy, tool));
    }
}
