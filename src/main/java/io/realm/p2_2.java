/*
 * Declares accessors for a model holding Strings, Dates, a boolean, an int, a StandLink and
 * RealmLists of PersonBinding, EventDate, CategoryBinding and RealmLink; each list type has
 * exactly one getter and one void setter taking that same list type.
 */
package io.realm;

import category.CategoryBinding;
import eventdate.EventDate;
import event.StandLink;
import java.util.Date;
import app.model3.PersonBinding;
import dordator.RealmLink;

public interface p2_2 {
    void C(RealmList<PersonBinding> value);

    RealmList<PersonBinding> F();

    void K9(Date value);

    void R(String value);

    StandLink V();

    String X();

    /**
     * a, b, c, d, e and f have the same signatures as their namesakes in p1_2, p3_2, p4_2 and
     * p5_2.
     */
    String a();

    boolean b();

    int c();

    void d(int value);

    void d4(Date value);

    void e(boolean value);

    void f(String value);

    String g();

    void h(String value);

    Date h2();

    String i();

    void j(String value);

    String k();

    void k2(StandLink value);

    void l(String value);

    void l7(RealmList<EventDate> value);

    void o(RealmList<CategoryBinding> value);

    String o0();

    RealmList<CategoryBinding> p();

    void q0(String value);

    void r(String value);

    String r0();

    String r1();

    String t();

    void u(RealmList<RealmLink> value);

    void u0(String value);

    void v(String value);

    String x();

    RealmList<EventDate> x5();

    RealmList<RealmLink> y();

    void y1(String value);

    Date z1();
}
