/*
 * Counts list items for a page. Without entries the total is baseCount. With entries, each entry
 * counts as one plus its own count, and baseCount is ignored.
 */
package app.listengine.state;

import java.util.ArrayList;
import java.util.List;

public class ItemCounter {
    public int baseCount;
    public boolean dirty = false;
    public List<CountedItem> entries;

    public static class CountedItem {
        public int count;
        public String text;

        private CountedItem(String text, int count) {
            this.text = text;
            this.count = count;
        }
    }

    /**
     * The position must be between zero and the current size, or the list throws
     * IndexOutOfBoundsException.
     */
    public void insertItem(int position, String text, int count) {
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
        this.entries.add(position, new CountedItem(text, count));
    }

    public void addItem(String text, int count) {
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
        this.entries.add(new CountedItem(text, count));
    }

    /**
     * For example, entries with counts 3 and 5 give 2 + 3 + 5 = 10 whatever baseCount is.
     */
    public int getTotalCount() {
        int total;
        if (!hasItems()) {
            return this.baseCount;
        }
        total = this.entries.size();
        for (CountedItem item : this.entries) {
            total += item.count;
        }
        return total;
    }

    public boolean hasItems() {
        List<CountedItem> list = this.entries;
        if (list == null || list.isEmpty()) {
            return false;
        }
        return true;
    }
}
