/*
 * Manages RoutingInfo entries in a Realm for one optional data-source flag. Saving marks each
 * entry as confirmed and adds the repository's source to it before insertOrUpdate. findUnconfirmed
 * removes that source from unconfirmed entries, deletes the ones left with no source and returns
 * detached copies of them. setConfirmed changes the flag only on entries that carry the source. As
 * a result, entries that are not saved again after confirmAll(false) stay unconfirmed and are
 * removed by getUnconfirmed when this source was their only one.
 */
package app.navigation;

import android.util.Log;

import errors.DataSourceException;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;

import app.res.AppGlobals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes RoutingInfo entries in a Realm. Every write runs directly when realm.isInTransaction() is
 * true and inside realm.executeTransaction otherwise. Entries are tagged with BitmaskFlag sources.
 */
public final class RoutingRepository implements LinkService {
   /**
    * May be null; saving then requires every entry to already carry a source, and findUnconfirmed
    * throws.
    */
   private BitmaskFlag dataSource;
   private Realm realm;
   /**
    * True only when build() opened the Realm itself.
    */
   private boolean ownsRealm;

   private static void writeBitmask(RoutingInfo info, EnumSet<BitmaskFlag> sources, Realm realm) {
      // Overwrites the stored bitmask with the encoding of the whole set; it does not merge with
      // the old value.
      info.setBitmask(BitmaskFlag.getBitmask(sources));
   }

   private void confirmRoutes(final Collection<RoutingInfo> info) {
      Iterator iterator = info.iterator();

      // Makes a single pass: the outer loop returns as soon as the iterator is exhausted.
      while(true) {
         while(iterator.hasNext()) {
            final RoutingInfo loc = (RoutingInfo)iterator.next();
            // Without a repository source, each entry must already carry at least one source; with
            // a source set, no check is made and addSource adds it.
            if(this.dataSource == null) {
               EnumSet source = this.getSources(loc);
               if(source.isEmpty()) {
                  throw new DataSourceException("there is no data source specified for the given RoutingInfo: " + loc.getId());
               }
            }

            this.addSource(loc, this.dataSource);
            loc.setConfirmed(true);
         }

         return;
      }
   }

   /**
    * Does nothing when either the entry or the flag is null.
    */
   private void removeSource(RoutingInfo info, BitmaskFlag dataSource) {
      if(info != null && dataSource != null) {
         EnumSet sources = this.getSources(info);
         sources.remove(dataSource);
         this.setSources(info, sources);
      }
   }

   private static void deleteInvalid(Realm realm) {
      // An entry counts as invalid when any one of these seven fields is null; the or() calls
      // chain the conditions.
      RealmQuery query = realm.where(RoutingInfo.class);
      query.isNull("name");
      query.or().isNull("street");
      query.or().isNull("zip");
      query.or().isNull("city");
      query.or().isNull("country");
      query.or().isNull("exitNavigationId");
      query.or().isNull("entryNavigationId");
      RealmResults invalid = query.findAll();
      Iterator iterator = invalid.iterator();

      // Each match is logged before invalid.deleteAllFromRealm() runs, so its value from getId() stays visible.
      while(iterator.hasNext()) {
         RoutingInfo entry = (RoutingInfo)iterator.next();
         Log.w("RoutingInfo", "deleting invalid entry: " + entry.getId());
      }

      invalid.deleteAllFromRealm();
   }

   public static Builder builder() {
      return new Builder();
   }

   public void deleteInvalidEntries() {
      // A method reference that fits Realm.Transaction's execute(Realm) signature.
      final Realm.Transaction transaction = RoutingRepository::deleteInvalid;
      if (this.realm.isInTransaction())
         RoutingRepository.deleteInvalid(this.realm);
      else
         this.realm.executeTransaction(transaction);
   }

   public EnumSet<BitmaskFlag> getSources(RoutingInfo info) {
      // Decoded on each call; changes to the returned set reach the entry only through setSources.
      return BitmaskFlag.parseBitmask(info.getBitmask());
   }

   public void save(RoutingInfo info) {
      this.saveAll(Collections.singleton(info));
   }

   public List<RoutingInfo> getUnconfirmed() {
      // Runs over every RoutingInfo entry in the Realm.
      return this.findUnconfirmed(realm.where(RoutingInfo.class));
   }

   public void confirmAll(boolean confirmed) {
      // Applies to every entry; applyConfirmed then skips entries without this repository's
      // source.
      this.setConfirmed(confirmed, this.realm.where(RoutingInfo.class));
   }

   public void setSources(final RoutingInfo info, final EnumSet<BitmaskFlag> dataSource) {
      final Realm.Transaction transaction = (rx) -> RoutingRepository.writeBitmask(info, dataSource, rx);
      if (this.realm.isInTransaction())
         RoutingRepository.writeBitmask(info, dataSource, this.realm);
      else
         this.realm.executeTransaction(transaction);
   }

   @Override
   public void close() {
      // A Realm passed in through the builder is left open for its owner.
      if(this.ownsRealm) {
         this.realm.close();
      }

   }

   private void collectUnconfirmed(RealmQuery query, List list, Realm rx) {
      // Example with source A: an unconfirmed entry with {A, B} becomes {B} and stays, while one
      // with only {A} is copied and then deleted.
      RealmResults unconfirmed = query.equalTo("confirmed", Boolean.FALSE).findAll();
      Iterator iterator = unconfirmed.iterator();

      while(iterator.hasNext()) {
         RoutingInfo info = (RoutingInfo)iterator.next();
         this.removeSource(info, this.dataSource);
         if(this.getSources(info).isEmpty()) {
             // keep a detached copy, then delete the stored entry
             list.add(rx.copyFromRealm(info, 0));
             info.deleteFromRealm();
         }
      }

   }

   private void persist(Collection<RoutingInfo> info, Realm rx) {
      // Confirmation and source flags are set first, so insertOrUpdate stores them too.
      this.confirmRoutes(info);
      rx.insertOrUpdate(info);
   }

   private void applyConfirmed(RealmQuery query, boolean confirmed, Realm rx) {
      RealmResults array = query.findAll();
      Iterator iterator = array.iterator();

      while(true) {
         RoutingInfo info;
         do {
            if(!iterator.hasNext()) {
               return;
            }

            info = (RoutingInfo)iterator.next();
         } while(this.dataSource != null && !this.getSources(info).contains(this.dataSource));

         info.setConfirmed(confirmed);
      }
   }

   public void saveAll(final Collection<RoutingInfo> info) {
      final Realm.Transaction transaction = (rx) -> persist(info, rx);
      // A null collection returns without a transaction; an empty one still opens a transaction.
      if (info == null) {
         return;
      }
      if (this.realm.isInTransaction()) {
         this.persist(info, this.realm);
      } else {
         this.realm.executeTransaction(transaction);
      }
   }

   public List<RoutingInfo> findUnconfirmed(final RealmQuery<RoutingInfo> query) {
      // Throws before any read when no source is set.
      if(this.dataSource == null) {
         throw new DataSourceException("handleUnconfirmedData needs a data source");
      } else {
          final List<RoutingInfo> list = new ArrayList<>();
          final Realm.Transaction transaction = (rx) -> collectUnconfirmed(query, list, rx);
          if (this.realm.isInTransaction()) {
              this.collectUnconfirmed(query, list, this.realm);
          } else {
              this.realm.executeTransaction(transaction);
          }
         return list;
      }
   }

   public void setConfirmed(final boolean confirmed, final RealmQuery<RoutingInfo> query) {
      final Realm.Transaction transaction = (rx) -> applyConfirmed(query, confirmed, rx);
      if (this.realm.isInTransaction()) {
         this.applyConfirmed(query, confirmed, this.realm);
      } else {
         this.realm.executeTransaction(transaction);
      }
   }

   private void addSource(RoutingInfo info, BitmaskFlag dataSource) {
      if(info != null && dataSource != null) {
         EnumSet sources = this.getSources(info);
         sources.add(dataSource);
         this.setSources(info, sources);
      }
   }

   private RoutingRepository() {
   }

   public static final class Builder implements RepositoryBuilder<Builder, RoutingRepository, Realm> {
      /**
       * Each Builder wraps a single repository, so repeated build() calls return the same
       * instance.
       */
      private RoutingRepository repository = new RoutingRepository();

      private Builder() {
      }

      @Override
      public RoutingRepository build() {
         if(this.repository.realm == null) {
            // Opens the app cache's configured Realm only when realm() supplied none, and records
            // ownership so that close() will close it.
            this.repository.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
            this.repository.ownsRealm = true;
         }

         return this.repository;
      }

      public RoutingRepository.Builder setDataSource(BitmaskFlag dataSource) {
         this.repository.dataSource = dataSource;
         return this;
      }

      @Override
      public Builder realm(Realm realm) {
         this.repository.realm = realm;
         return this;
      }
   }
}
