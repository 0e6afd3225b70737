package app.inject;

/**
 * A value obtained later; FragmentFieldInjector stores the wrapper itself.
 */
public interface Deferred<T> {}
