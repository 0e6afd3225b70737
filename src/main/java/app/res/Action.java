/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.res;

public interface Action {
    public abstract void invoke();
}
