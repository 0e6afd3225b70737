package io.realm;

import content.ContentDetail;
import content.ContentEntry;
import content.ContentSummary;
import app.data.realm.FileEntry;

/**
 * Model accessors with two ContentEntry list getters (Z2, w9) and two setters (Ja, M8).
 */
public interface p5_2 {
    /**
     * Which getter each list setter matches can't be told from the names.
     */
    void Ja(RealmList<ContentEntry> value);

    void M8(RealmList<ContentEntry> value);

    void Q0(FileEntry value);

    String R2();

    void W9(String value);

    void Y5(String value);

    RealmList<ContentEntry> Z2();

    String a();

    boolean b();

    int c();

    void d(int value);

    void e(boolean value);

    void f(String value);

    ContentDetail g7();

    ContentSummary j4();

    FileEntry n0();

    String n1();

    void n6(ContentDetail value);

    void v5(ContentSummary value);

    RealmList<ContentEntry> w9();
}
