package imagefragment;

import javax.inject.Provider;

public final class ImageFragmentBuilderFactory implements Provider {
  /**
   * Creates the builder directly from the given provider, outside the injector.
   */
  public static ImageFragmentBuilder newInstance(Provider<ImageFragment> tProvider) {
    return new ImageFragmentBuilder(tProvider);
  }
}
