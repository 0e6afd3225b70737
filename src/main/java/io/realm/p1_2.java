/*
 * Declares accessors for one model: no-argument methods return a String, int, boolean or
 * FileEntry, and one-argument void methods take a value of those types.
 */
package io.realm;

import app.data.realm.FileEntry;

public interface p1_2 {
    String A();

    void B(String value);

    int K4();

    void S0(FileEntry value);

    void V4(int value);

    String a();

    boolean b();

    int c();

    void d(int value);

    void e(boolean value);

    void f(String value);

    void h(String value);

    String i();

    void lb(int value);

    int m3();

    int mb();

    void n4(int value);

    void q5(int value);

    int w5();

    FileEntry y0();
}
