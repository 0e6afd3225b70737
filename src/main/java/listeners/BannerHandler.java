package listeners;

import banners.SponsorBanner;

/**
 * Hears taps on the banners of the sponsor gallery.
 */
public interface BannerHandler {

    void onImageClick(SponsorBanner banner);
}
