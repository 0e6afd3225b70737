/*
 * Presents several Realm result lists as one read-only list, either joined in order or, when a
 * Comparator is given, interleaved by a k-way merge. Construction starts observing each list and
 * tags it with its index. As each reports, its slot is replaced with the loaded list; once the
 * number of reports equals the number of slots, the total size is summed, the merge index is built
 * and the listener is told. Until then size returns 0.
 */
package app.listutil;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import util.CategoryUtils;

import de.elmenex.messeapp.core.tools.AppUtils;

import io.reactivex.Observable;
import io.realm.RealmResults;
import io.realm.RealmModel;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MergedRealmList extends AbstractList<RealmModel> {

    /**
     * One slot per non-null input, in input order; the slot index doubles as the marker that
     * routes each load result back.
     */
    private ArrayList<List<? extends RealmModel>> lists;
    private int loadedCount;
    private Listener listener;
    private int totalSize;
    private SparseArray<Pair<Integer, Integer>> pageOffsets;
    private Comparator<RealmModel> comparator;

    @SafeVarargs
                  public MergedRealmList(RealmResults<? extends RealmModel>... lists) {
                                                    this(Arrays.asList(nonNullResults(lists)));
        }

    public MergedRealmList(List<  RealmResults<? extends RealmModel>   > lists) {
                   this(lists, null);
            }

    @SuppressLint("CheckResult")
    public MergedRealmList(List<  RealmResults<? extends RealmModel>   > lists, Comparator<RealmModel> comparator) {
                       this.lists = toLists(lists);
        // Observable.range emits synchronously on subscribe, so loadAt has been called for every
        // index before dispose; with no slots nothing is observed.
        Observable.range(0, this.lists.size())
                           .subscribe(this::loadAt)
                    .dispose();
                       this.comparator = comparator;
    }

    private static ArrayList<List<? extends RealmModel>> toLists(List<  RealmResults<? extends RealmModel>   > lists) {
                                        List<  RealmResults<? extends RealmModel>   > nonNullLists = AppUtils.filterNonNull(lists);
                       // A null result from filterNonNull becomes an empty list, which setListener
                       // reports as merged at once.
                       return nonNullLists == null
                                    ? new ArrayList<List<? extends RealmModel>>()
                                    : new ArrayList<>(nonNullLists);
    }

    private static RealmResults<? extends RealmModel>[] nonNullResults(RealmResults<? extends RealmModel>[] lists) {
                                        List<  RealmResults<? extends RealmModel>   > nonNullResults = AppUtils.filterNonNull(Arrays.asList(lists));
                       return nonNullResults.toArray(new RealmResults[0]);
    }

    private void loadAt(Integer listIndex) throws Exception {
                           // The index travels as a String marker so onListLoaded can parse it
                           // back and write the loaded list into the slot it came from.
                           CategoryUtils.observeResults(asRealmResults(lists.get(listIndex)), String.valueOf(listIndex), (marker, loaded) -> onListLoaded(loaded, marker));
        }

    private <T> RealmResults<T> asRealmResults(List<T> list) {
                           // Slots are observed as RealmResults; any other List type is rejected
                           // with IllegalArgumentException.
                           if (!(list instanceof RealmResults)) {
            throw new IllegalArgumentException("list is not instance of realm results");
        }
                       return (RealmResults<T>) list;
    }

    private void onListLoaded(List<? extends RealmModel> loadedList, String marker) {
               // Each report increments loadedCount, a repeat from the same index included. The
               // merge runs only on the report that makes the count equal the slot count, and only
               // if a listener is set by then.
               loadedCount++;
                   lists.set(Integer.parseInt(marker), loadedList);
               if (loadedCount == lists.size()) {
            if (listener != null) {
                                                                                    // For example, slot sizes 3, 0 and 2 give a
                                                                                    // totalSize of 5.
                                                                                    totalSize = Observable.fromIterable(lists).reduce(0, MergedRealmList::sumSizes).blockingGet();
                                                                   buildIndex();
                                                                   listener.onMerged(this);
            }
        }
    }

    private static Integer sumSizes(Integer x, List<? extends RealmModel> y) {
                       return x + y.size();
    }

    private void buildIndex() {
        // Without a comparator no index is built, and get walks the slots as a plain
        // concatenation.
        if (comparator == null) {
                       return;
        }
                       pageOffsets = new SparseArray<>(totalSize);
                                                            // Holds the index of each slot's next unused
                                                            // element; all start at 0, and SparseIntArray.get
                                                            // also returns 0 for a missing key.
                                                            SparseIntArray listOffsetMap = new SparseIntArray();
                for (int t = 0; t < lists.size(); t++) {
                       listOffsetMap.append(t, 0);
        }
        // k-way merge: each position takes the smallest not yet used element of all lists
        for (int i = 0; i < totalSize; i++) {
                                                            RealmModel currentMin = null;
                               int minListIndex = 0;
                               int offsetInMinList = 0;
                               int listIndex = 0;
            for (List<? extends RealmModel> l : lists) {
                                   Integer listOffset = listOffsetMap.get(listIndex);
                if (listOffset < l.size()) {
                                           RealmModel item = l.get(listOffset);
                    // Strict less-than keeps the earliest slot on ties. With an ascending
                    // comparator, A=[1,4] and B=[2,3] map positions 0 to 3 to (A,0), (B,0), (B,1)
                    // and (A,1), giving 1, 2, 3, 4. The result is sorted only if every slot is
                    // already sorted by the comparator.
                    if (currentMin == null || comparator.compare(item, currentMin) < 0) {
                                                minListIndex = listIndex;
                                                offsetInMinList = listOffset;
                                                currentMin = item;
                    }
                }
                listIndex++;
            }
                           // Advancing the chosen slot lets its next element compete at the
                           // following position; every position scans all slots, so building takes
                           // totalSize times the slot count steps.
                           listOffsetMap.put(minListIndex, offsetInMinList + 1);
                                   pageOffsets.append(i, new Pair<>(minListIndex, offsetInMinList));
        }
    }

    @Override
    public RealmModel get(int location) {
               if (location >= totalSize) {
            throw new IndexOutOfBoundsException("Index: " + location + ", Size: " + totalSize);
        }
        if (comparator == null) {
            // Subtracts each slot's size until the position falls inside a slot; for sizes [2, 3]
            // and location 3, slot 0 is skipped, leaving 1, so element 1 of slot 1 is returned.
            int index = 0, i = location;
            while (lists.get(index).size() <= i) {
                i -= lists.get(index).size();
                index++;
            }
                       return lists.get(index).get(i);
        } else {
                       // The index built earlier maps the merged position straight to a slot and
                       // an offset within it.
                       Pair<Integer, Integer> sourceDataPosition = pageOffsets.get(location);
                       return lists.get(sourceDataPosition.first).get(sourceDataPosition.second);
        }
    }

    @Override
    public int size() {
        return totalSize;
    }


    public void setListener(Listener listener) {
               this.listener = listener;
        // With no slots no load callback will ever come, so the listener is told right away, with
        // size 0.
        if (lists.size() == 0) {
            this.listener.onMerged(this);
        }
    }

    public interface Listener {
        void onMerged(MergedRealmList mergedList);
    }

                           /**
                            * The type is judged from each slot's first element only, and empty
                            * slots are skipped. Every element of a matching slot is cast, so a
                            * slot that mixes types would throw ClassCastException.
                            */
                           public <T extends  RealmModel> List<T> filterByType(final Class<T> type) {
                           List<T> retList = new ArrayList<>();
        for (List<? extends RealmModel> l : lists) {
            if (!l.isEmpty() && type.isInstance(l.get(0))) {
                           retList.addAll(Observable.fromIterable(l)
                                                                           .map(round -> type.cast(round))
                                                        .toList()
                                                        .blockingGet());
            }
        }
           return retList;
    }
}
