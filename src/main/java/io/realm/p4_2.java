/*
 * Declares accessors for a model holding Strings, Dates, an int, a boolean, an Exhibitor and
 * RealmLists of Stand and RealmPageItem.
 */
package io.realm;

import app.data.realm.RealmPageItem;
import app.exhibitor.Exhibitor;
import bradaro.Stand;
import java.util.Date;

public interface p4_2 {
    void B0(String value);

    Exhibitor D();

    String E0();

    void I(Exhibitor value);

    RealmList<Stand> K0();

    String L0();

    void O(String value);

    void O1(String value);

    String O6();

    Date P1();

    void Q(String value);

    String U();

    Date U0();

    String W();

    void Y0(RealmList<Stand> value);

    String a();

    void a1(Date value);

    boolean b();

    String b2();

    String b4();

    int c();

    void d(int value);

    void e(boolean value);

    void f(String value);

    String k();

    void l(String value);

    void m(String value);

    String n();

    void o2(String value);

    void p2(Date value);

    void s1(String value);

    void v(String value);

    RealmList<RealmPageItem> w();

    String x();

    String x1();

    void x3(String value);

    void y5(String value);

    void z(RealmList<RealmPageItem> value);
}
