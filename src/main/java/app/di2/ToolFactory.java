package app.di2;

import de.elmenex.messeapp.core.tools.ActionFactory;

import javax.inject.Provider;

import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class ToolFactory implements Provider {
    /**
     * Passes both the lazy binding and the direct instance; ToolsBrandingModule decides what is
     * returned.
     */
    public static ActionFactory provideTool(LazyBinding<ActionFactory> lazy, ActionFactory tool) {
        return Preconditions.checkNotNullFromProvides(ToolsBrandingModule.INSTANCE.provideTool(lazy, tool));
    }
}
