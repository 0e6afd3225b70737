/*
 * Detail page item for Ticket entities, created by injection with no dependencies. The constructor
 * fixes the entity class to Ticket.class, which getEntityClass returns, and getBannerPlaceKind
 * returns a field this class itself leaves null.
 */
package app.ticketpage;

import androidx.compose.runtime.internal.StabilityInferred;

import ticket.Ticket;

import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 0
)
public final class VoidDetailPageItem extends DetailPageItem<Ticket> {
   @NotNull
   private final Class<Ticket> entityClass;
   @Nullable
   private String bannerPlaceKind;

   @Inject
   public VoidDetailPageItem() {
      this.entityClass = Ticket.class;
   }

   @Override
   @NotNull
   public Class<Ticket> getEntityClass() {
      return this.entityClass;
   }

   @Override
   @Nullable
   public String getBannerPlaceKind() {
      return this.bannerPlaceKind;
   }
}
