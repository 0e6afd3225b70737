/*
 * Supplies a non-null list of strings on each get call.
 */
package match.backend;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface StringListProvider {
    @NotNull
    List<String> get();
}
