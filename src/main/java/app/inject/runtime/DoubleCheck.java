/*
 * A memoizing provider. The first get calls the wrapped provider under this object's lock, stores
 * the result and drops the provider. Later gets read the volatile field and return the stored
 * value without taking the lock.
 */
package app.inject.runtime;

import javax.inject.Provider;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class DoubleCheck<T> implements Provider<T> {
    // Sentinel that tells "not computed yet" apart from a computed result of null, which is stored
    // and returned like any other value.
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> delegate;

    private DoubleCheck(Provider<T> provider) {
        delegate = provider;
    }

    public static <P extends Provider<T>, T> Provider<T> wrapOnce(P delegate) {
        // Providers that already memoize are returned unchanged, which avoids a second layer of
        // caching.
        if (delegate instanceof DoubleCheck || delegate instanceof SingleCheck) {
            return delegate;
        }

        return new DoubleCheck<>(Preconditions.checkNotNull(delegate));
    }

    public T get() {
        Object localInstance = instance;

        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                localInstance = instance;
                if (localInstance == UNINITIALIZED) {
                    Provider<T> localDelegate = delegate;
                    if (localDelegate == null) {
                        // value must have been set already
                        localInstance = instance;
                    } else {
                        localInstance = localDelegate.get();
                        instance = localInstance;

                        // Releasing the delegate lets it be garbage-collected. A null delegate
                        // after this means the instance has already been stored.
                        delegate = null;
                    }
                }
            }
        }

        return (T) localInstance;
    }
}
