/*
 * StringListProvider whose get always returns Kotlin's shared empty list. It is injectable through
 * its no-argument constructor.
 */
package match.backend;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public class EmptyStringListProvider implements StringListProvider {
    @NotNull
    @Override
    public List<String> get() {
        // Returns a read-only empty list, so callers must not try to add to it.
        return CollectionsKt.emptyList();
    }

    @Inject
    public EmptyStringListProvider() {
    }
}
