/*
 * A provider placeholder that can be handed out before its real target exists; the target is set
 * exactly once later. get forwards every call to that delegate.
 */
package app.inject.runtime;

import javax.inject.Provider;

public final class DelegateFactory<T> implements Provider<T> {
  private Provider<T> delegate;

  @SuppressWarnings("unchecked")
  public static <T> void setDelegate(Provider<T> delegateFactory, Provider<T> delegate) {
    Preconditions.checkNotNull(delegate);
    DelegateFactory<T> asDelegateFactory = (DelegateFactory<T>) delegateFactory;
    // A second setDelegate call throws, so once set, the delegate is fixed.
    if (asDelegateFactory.delegate != null) {
      throw new IllegalStateException();
    }
    asDelegateFactory.delegate = delegate;
  }

  @Override
  public T get() {
    // Calling get before setDelegate throws IllegalStateException.
    if (delegate == null) {
      throw new IllegalStateException();
    }
    return delegate.get();
  }
}
