/*
 * A memoizing provider that also serves as a Lazy. get reads the volatile instance and takes the
 * lock only while it still holds the sentinel. Under the lock it asks the delegate, stores the
 * result after checkReentrant confirms that a recursive call did not store a different object, and
 * then drops the delegate.
 */
package app.inject.runtime;

import javax.inject.Provider;

import dagger.Lazy;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class SingleCheck<T> implements Provider<T>, Lazy<T> {
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> delegate;

    private SingleCheck(Provider<T> provider) {
        delegate = provider;
    }

    // A provider that is already Lazy is cast and returned without wrapping. Any other non-null
    // provider gets a new SingleCheck.
    public static <P extends Provider<T>, T> Lazy<T> asLazy(P delegate) {
        if (delegate instanceof Lazy) {
            return (Lazy<T>) delegate;
        }
        return new SingleCheck<>(Preconditions.checkNotNull(delegate));
    }

    public static <P extends Provider<T>, T> Provider<T> wrap(P delegate) {
        Preconditions.checkNotNull(delegate);

        // A SingleCheck is returned as it is. Every other provider, including a DoubleCheck, is
        // wrapped.
        if (delegate instanceof SingleCheck) {
            return delegate;
        }
        return new SingleCheck<>(delegate);
    }

    private static Object checkReentrant(Object instance1, Object instance2) {
        // Passes when nothing was stored yet or when both results are the same object. For
        // example, a recursive call that stores A followed by the outer call producing B throws.
        if (instance1 != UNINITIALIZED && instance1 != instance2) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + instance1 + " & " + instance2 + ". This is likely due to a circular dependency.");
        } else {
            return instance2;
        }
    }

    public T get() {
        Object localInstance = instance;

        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                localInstance = instance;

                if (localInstance == UNINITIALIZED) {
                    localInstance = delegate.get();

                    // Read again because a recursive get on this thread, which the reentrant lock
                    // allows, may have stored a value while delegate.get() ran.
                    Object currentInstance = instance;

                    instance = checkReentrant(currentInstance, localInstance);

                    // Releasing the delegate lets it be garbage-collected once the value is
                    // stored.
                    delegate = null;
                }
            }
        }
        return (T) localInstance;
    }
}
