/*
 * Provider that makes a fresh ImageFragmentBuilder on each get, passing along the ImageFragment
 * provider; newInstance does the same statically.
 */
package imagefragment;

import javax.inject.Provider;

public final class ImageFragmentBuilderFactory implements Provider<ImageFragmentBuilder> {
  private final Provider<ImageFragment> tProvider;

  public ImageFragmentBuilderFactory(Provider<ImageFragment> tProvider) {
    this.tProvider = tProvider;
  }

  @Override
  public ImageFragmentBuilder get() {
    return newInstance(tProvider);
  }

  public static ImageFragmentBuilder newInstance(Provider<ImageFragment> tProvider) {
    return new ImageFragmentBuilder(tProvider);
  }
}
