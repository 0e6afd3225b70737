package io.realm;

import app.data.realm.RealmPageItem;
import app.unconfirmed.UnconfirmedItem;
import bradaro.Stand;
import category.CategoryBinding;
import dordator.RealmLink;
import java.util.Date;
import model.InterestCategory;
import tags.Tag;

/**
 * Realm's generated proxy interface of app.product.Product: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_product_ProductRealmProxyInterface {
    String a();
    void A1(long version);
    void z(RealmList<RealmPageItem> options);
    RealmList<RealmPageItem> w();
    long w1();
    void Y0(RealmList<Stand> tags);
    RealmList<Stand> K0();
    String i();
    void h(String name);
    void o(RealmList<CategoryBinding> attachments);
    RealmList<CategoryBinding> p();
    String x();
    void v(String code);
    String t();
    void r(String subtitle);
    String J();
    void H(String sku);
    String g();
    void j(String sourceId);
    boolean b();
    void e(boolean confirmed);
    int c();
    void d(int bitmask);
    String Oa();
    void Q8(String category);
    String k();
    void l(String m);
    String W();
    void O(String url);
    Date k1();
    void R1(Date startDate);
    Date Z0();
    void g1(Date endDate);
    InterestCategory N();
    void f5(InterestCategory location);
    void f(String realmId);
    RealmList<UnconfirmedItem> e0();
    void s0(RealmList<UnconfirmedItem> extras);
    RealmList<RealmLink> y();
    void u(RealmList<RealmLink> panels);
    void E(RealmList<Tag> exhibitors);
    RealmList<Tag> G();
}
