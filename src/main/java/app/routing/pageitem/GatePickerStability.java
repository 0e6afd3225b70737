/*
 * Empty class carrying only Compose's inferred-stability annotation.
 */
package app.routing.pageitem;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class GatePickerStability {
}
