/*
 * Declares accessors for a model holding Strings, an int, a boolean, a FileEntry, a SponsorPlace,
 * an Advertiser and PageFilter lists, each type having a matching void setter.
 */
package io.realm;

import sponsordata.SponsorPlace;
import sponsordata.PageFilter;
import sponsordata.Advertiser;
import app.data.realm.FileEntry;

/**
 * Model accessors with two PageFilter list getters (Z2, w9) and two setters (Ja, M8).
 */
public interface p5_2 {
    void Ja(RealmList<PageFilter> value);

    void M8(RealmList<PageFilter> value);

    /**
     * Q0 and n0 take and return FileEntry, the type p1_2 writes through S0 and reads through y0.
     */
    void Q0(FileEntry value);

    String R2();

    void W9(String value);

    void Y5(String value);

    RealmList<PageFilter> Z2();

    String a();

    boolean b();

    int c();

    void d(int value);

    void e(boolean value);

    void f(String value);

    SponsorPlace g7();

    Advertiser j4();

    FileEntry n0();

    String n1();

    void n6(SponsorPlace value);

    void v5(Advertiser value);

    RealmList<PageFilter> w9();
}
