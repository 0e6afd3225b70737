/*
 * Declares a source of items that returns a list instead of null.
 */
package app.listengine.state;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DataSource<T> {
    @NotNull
    List<T> getData();
}
