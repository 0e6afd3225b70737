/*
 * Declares a zero-argument source of primitive long values, so callers get a number without
 * boxing.
 */
package app.di2;

public interface LongSource {
    long invoke();
}
