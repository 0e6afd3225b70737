/*
 * Declares accessors for a model holding Strings, Dates, an int, a boolean, a nullable Boolean, an
 * Exhibitor and RealmLists of PersonBinding, CategoryBinding, RealmLink and RealmPageItem.
 */
package io.realm;

import category.CategoryBinding;
import app.data.realm.RealmPageItem;
import app.exhibitor.Exhibitor;
import java.util.Date;
import app.model3.PersonBinding;
import dordator.RealmLink;

public interface p3_2 {
    /**
     * Boxed Boolean, so unlike b() this getter can return null as a third state besides true and
     * false.
     */
    Boolean A4();

    void B0(String value);

    void C(RealmList<PersonBinding> value);

    Exhibitor D();

    String E0();

    RealmList<PersonBinding> F();

    void H5(Boolean value);

    void I(Exhibitor value);

    String J9();

    String L0();

    void O1(String value);

    void R1(Date value);

    void S9(String value);

    String T2();

    Date U2();

    String V();

    String Vb();

    void W1(String value);

    Date Z0();

    void Z6(String value);

    String a();

    boolean b();

    String b2();

    int c();

    void d(int value);

    void e(boolean value);

    void f(String value);

    void g1(Date value);

    void g9(Date value);

    void j9(Date value);

    String k();

    Date k1();

    void l(String value);

    void m(String value);

    String n();

    void o(RealmList<CategoryBinding> value);

    void o2(String value);

    RealmList<CategoryBinding> p();

    Date r4();

    void s1(String value);

    void u(RealmList<RealmLink> value);

    void v(String value);

    /**
     * The RealmPageItem list getter w and setter z appear with these same signatures in p4_2.
     */
    RealmList<RealmPageItem> w();

    String x();

    String x1();

    void x6(String value);

    RealmList<RealmLink> y();

    void z(RealmList<RealmPageItem> value);
}
