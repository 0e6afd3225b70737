/*
 * Provider that returns a new ImageFragment on every get, as newInstance does.
 */
package imagefragment;

import javax.inject.Provider;

public final class ImageFragmentFactory implements Provider<ImageFragment> {
  @Override
  public ImageFragment get() {
    return newInstance();
  }

  public static ImageFragment newInstance() {
    return new ImageFragment();
  }
}
