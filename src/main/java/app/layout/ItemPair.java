/*
 * Holds two entries that are shown together, each with a title, an optional subtitle and an
 * optional drawable icon.
 */
package app.layout;

import androidx.annotation.DrawableRes;

public class ItemPair {

    public Item first;
    public Item second;

    public ItemPair(Item first, Item second) {
        this.first = first;
        this.second = second;
    }

    public static class Item {
        public String title;
        public String subtitle;
        @DrawableRes
        public int iconRes;

        public Item(String title) {
            // A title-only item has a null subtitle and an iconRes of 0, which is never a valid
            // Android resource id.
            this(title, null, 0);
        }

        public Item(String title, String subtitle, int iconRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
        }
    }
}
