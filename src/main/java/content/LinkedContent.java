package content;

import androidx.annotation.Nullable;

import io.realm.RealmObject;

/**
 * The content a custom entity links to, stored with it: the title its detail page shows.
 */
public class LinkedContent extends RealmObject {

    @Nullable
    public String title;

    public String getTitle() {
        return title;
    }
}
