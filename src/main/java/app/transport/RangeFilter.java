/*
 * Mutable optional integer bounds for a range, where null means a bound is unset;
 * TransportApi.findConnections accepts it as an optional filter.
 */
package app.transport;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class RangeFilter {
   @Nullable
   private Integer lowerBound;
   @Nullable
   private Integer upperBound;

   @Nullable
   public final Integer getLowerBound() {
      return this.lowerBound;
   }

   @Nullable
   public final Integer getUpperBound() {
      return this.upperBound;
   }

   /**
    * No check keeps the lower bound below the upper one, so either bound can be set in any order
    * or left null.
    */
   public final void setLowerBound(@Nullable Integer lowerBound) {
      this.lowerBound = lowerBound;
   }

   public final void setUpperBound(@Nullable Integer upperBound) {
      this.upperBound = upperBound;
   }
}
