/*
 * Single-method callback that hands back one String result.
 */
package app.layout;

public interface StringCallback {

    void onResult(String value);
}
