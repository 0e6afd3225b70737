package banner;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import banners.SponsorBanner;
import de.elmenex.module.android.bannerengine.SplashActivity;
import de.elmenex.module.android.bannerengine.gallery.SponsorGalleryView;
import events.BannerClosedEvent;
import imaging.BitmapScaler;
import provider.BannerProvider;

/**
 * Shows the sponsor banners of a screen. Views are bound to banner places: an image view (or a
 * container, which gets one) shows one banner of its place at a time and switches to the next
 * every SWITCH_INTERVAL ms while the helper runs; a SponsorGalleryView shows all of them. A
 * splash place opens the full-screen SplashActivity after DELAY ms for DISPLAY_TIME ms; a tap on
 * it, as on any banner, runs the banner's action through the provider. A place set on the helper
 * (setPlace and its other names) is shown once, when the helper is first started.
 */
public class BannerHelper {

    private static final String SPLASH_KIND = "SponsorSplashscreen";

    private static final String TAG = "BannerHelper";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Map<View, Binding> bindings = new LinkedHashMap<>();

    /** The banner shown by each open splash, by place id, until its BannerClosedEvent arrives. */
    private final Map<String, SponsorBanner> openSplashes = new HashMap<>();

    private final List<Runnable> pending = new ArrayList<>();

    private Activity activity;

    private BannerProvider provider;

    private BannerPlace place;

    private boolean rotating;

    /** A view bound to a place, the banners it shows and the one shown now. */
    private final class Binding implements Runnable {
        final View view;
        final BannerPlace place;
        ImageView imageView;
        List<SponsorBanner> banners = new ArrayList<>();
        int index;

        Binding(View view, BannerPlace place) {
            this.view = view;
            this.place = place;
        }

        // shows the next banner and schedules the one after it
        @Override
        public void run() {
            showImage(this, (index + 1) % banners.size());
            handler.postDelayed(this, interval(place));
        }
    }

    private BannerHelper() {
    }

    public static Builder builder() {
        return new Builder(null);
    }

    /**
     * A builder whose helper binds the given view to the place passed to with(BannerPlace).
     */
    public static Builder builder(View view) {
        return new Builder(view);
    }

    public static final class Builder {

        private final BannerHelper helper = new BannerHelper();

        private final View view;

        private BannerPlace place;

        private Builder(View view) {
            this.view = view;
        }

        public Builder with(BannerPlace place) {
            this.place = place;
            return this;
        }

        public Builder with(Activity activity) {
            helper.activity = activity;
            return this;
        }

        public Builder withActivity(Activity activity) {
            return with(activity);
        }

        public Builder activity(Activity activity) {
            return with(activity);
        }

        public Builder withProvider(BannerProvider provider) {
            helper.provider = provider;
            return this;
        }

        public Builder withSponsorManager(BannerProvider provider) {
            return withProvider(provider);
        }

        public Builder sponsorManager(BannerProvider provider) {
            return withProvider(provider);
        }

        public Builder bannerHandler(BannerProvider provider) {
            return withProvider(provider);
        }

        public Builder bannerManager(BannerProvider provider) {
            return withProvider(provider);
        }

        public Builder withManager(BannerProvider provider) {
            return withProvider(provider);
        }

        public BannerHelper build() {
            if (view != null && place != null) {
                helper.bind(view, place);
            }
            return helper;
        }
    }

    // binding views

    /**
     * Binds the view to the place and shows the place's banners in it; a view whose place has no
     * banners is hidden. A missing view (a layout without this slot) is skipped.
     */
    public void bind(View view, BannerPlace place) {
        if (view == null) {
            return;
        }
        Binding old = bindings.get(view);
        Binding binding = new Binding(view, place);
        if (old != null) {
            handler.removeCallbacks(old);
            binding.imageView = old.imageView;
        }
        bindings.put(view, binding);
        load(binding);
    }

    public void attach(View view, BannerPlace place) {
        bind(view, place);
    }

    public void bindBanner(View view, BannerPlace place) {
        bind(view, place);
    }

    public void addBanner(View view, BannerPlace place) {
        bind(view, place);
    }

    public void setTabBarPlace(View view, BannerPlace place) {
        bind(view, place);
    }

    public void attachTabBar(View view, BannerPlace place) {
        bind(view, place);
    }

    public boolean isAttached(View view) {
        return bindings.containsKey(view);
    }

    /**
     * Loads the banners of the view's place again and shows the view.
     */
    public void show(View view) {
        Binding binding = bindings.get(view);
        if (binding != null) {
            load(binding);
        }
    }

    public void setVisibility(int visibility) {
        for (View view : bindings.keySet()) {
            view.setVisibility(visibility);
        }
    }

    private void load(Binding binding) {
        handler.removeCallbacks(binding);
        binding.banners = banners(binding.place);
        if (binding.banners.isEmpty()) {
            binding.view.setVisibility(View.GONE);
            return;
        }
        binding.view.setVisibility(View.VISIBLE);
        if (binding.view instanceof SponsorGalleryView) {
            SponsorGalleryView gallery = (SponsorGalleryView) binding.view;
            gallery.setSponsors(binding.banners);
            gallery.setBannerHandler(provider::onBannerClick);
            gallery.initGallery();
            for (SponsorBanner banner : binding.banners) {
                provider.onBannerViewed(banner);
            }
            return;
        }
        if (binding.view instanceof ImageView) {
            binding.imageView = (ImageView) binding.view;
        } else if (binding.imageView == null && binding.view instanceof ViewGroup) {
            binding.imageView = new ImageView(binding.view.getContext());
            binding.imageView.setAdjustViewBounds(true);
            ((ViewGroup) binding.view).addView(binding.imageView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (binding.imageView != null) {
            showImage(binding, 0);
            if (rotating) {
                rotate(binding);
            }
        }
    }

    /**
     * The banners of the place; with cleanDuplicates, a banner the place holds twice (bound
     * directly and by a pattern) is kept once.
     */
    private List<SponsorBanner> banners(BannerPlace place) {
        List<SponsorBanner> banners = new ArrayList<>(provider.getBannersForPlace(place));
        if (place.isCleanDuplicates()) {
            Map<String, SponsorBanner> byId = new LinkedHashMap<>();
            for (SponsorBanner banner : banners) {
                byId.putIfAbsent(banner.getId(), banner);
            }
            banners = new ArrayList<>(byId.values());
        }
        return banners;
    }

    private void showImage(Binding binding, int index) {
        final SponsorBanner banner = binding.banners.get(index);
        binding.index = index;
        binding.imageView.setImageBitmap(BitmapScaler.loadBitmap(binding.view.getContext(), banner.getImageUrl(), false));
        binding.imageView.setContentDescription(banner.getTitle());
        // As in the gallery, a banner without a link or with "none" ignores taps.
        String link = banner.getClickUrl();
        if (TextUtils.isEmpty(link) || "none".equalsIgnoreCase(link)) {
            binding.imageView.setOnClickListener(null);
            binding.imageView.setClickable(false);
        } else {
            binding.imageView.setOnClickListener(v -> provider.onBannerClick(banner));
        }
        provider.onBannerViewed(banner);
    }

    // rotation

    private static long interval(BannerPlace place) {
        Object value = place.getProperty(BannerPlace.Property.SWITCH_INTERVAL);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private void rotate(Binding binding) {
        handler.removeCallbacks(binding);
        if (binding.imageView != null && binding.banners.size() > 1 && interval(binding.place) > 0) {
            handler.postDelayed(binding, interval(binding.place));
        }
    }

    /**
     * Image views switch to their place's next banner every SWITCH_INTERVAL ms.
     */
    public void startRotation() {
        rotating = true;
        for (Binding binding : bindings.values()) {
            rotate(binding);
        }
    }

    public void stopRotation() {
        rotating = false;
        for (Binding binding : bindings.values()) {
            handler.removeCallbacks(binding);
        }
    }

    // lifecycle

    /**
     * Starts the rotation and shows the place set on the helper, once.
     */
    public void start() {
        startRotation();
        if (place != null) {
            BannerPlace first = place;
            place = null;
            showPlace(first);
        }
    }

    public void pause() {
        stopRotation();
    }

    public void pauseBanners() {
        pause();
    }

    /**
     * Stops the rotation and drops a splash that is still waiting for its delay.
     */
    public void stop() {
        stopRotation();
        cancelPending();
    }

    public void cancelPending() {
        for (Runnable runnable : pending) {
            handler.removeCallbacks(runnable);
        }
        pending.clear();
    }

    /**
     * Shows the bound views that have banners, then starts.
     */
    public void show() {
        for (Binding binding : bindings.values()) {
            if (!binding.banners.isEmpty()) {
                binding.view.setVisibility(View.VISIBLE);
            }
        }
        start();
    }

    public void showBanners() {
        show();
    }

    /**
     * Stops and hides the bound views.
     */
    public void hide() {
        stop();
        setVisibility(View.GONE);
    }

    public void hideBanners() {
        hide();
    }

    /**
     * Stops; a splash that is open stays registered, so its tap is still handled when it closes.
     */
    public void release() {
        stop();
        if (openSplashes.isEmpty()) {
            unregister();
        }
    }

    /**
     * Stops and unbinds every view.
     */
    public void destroy() {
        stop();
        openSplashes.clear();
        unregister();
        for (Binding binding : bindings.values()) {
            if (binding.view instanceof SponsorGalleryView) {
                ((SponsorGalleryView) binding.view).clearSponsors();
            } else if (binding.imageView != null) {
                binding.imageView.setImageDrawable(null);
                binding.imageView.setOnClickListener(null);
            }
        }
        bindings.clear();
    }

    public void destroyBanners() {
        destroy();
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // the place shown on start

    public BannerPlace getSplashPlace() {
        return place;
    }

    public void setSplashPlace(BannerPlace place) {
        this.place = place;
    }

    public void setPlace(BannerPlace place) {
        setSplashPlace(place);
    }

    public void addPlace(BannerPlace place) {
        setSplashPlace(place);
    }

    public void addSplashBanner(BannerPlace place) {
        setSplashPlace(place);
    }

    public void setBanner(BannerPlace place) {
        setSplashPlace(place);
    }

    // splash

    /**
     * Opens the splash of a splash place with the first of its banners, after the place's DELAY;
     * a place of another kind is shown by the views bound to it.
     */
    public void showPlace(final BannerPlace place) {
        if (!SPLASH_KIND.equals(place.getKind())) {
            return;
        }
        if (activity == null) {
            Log.i(TAG, "no activity, splash " + place.getId() + " not shown");
            return;
        }
        List<SponsorBanner> banners = banners(place);
        if (banners.isEmpty()) {
            return;
        }
        final SponsorBanner banner = banners.get(0);
        Runnable open = new Runnable() {
            @Override
            public void run() {
                pending.remove(this);
                Intent intent = new Intent(activity, SplashActivity.class)
                        .putExtra("SplashBannerDuration", number(place.getProperty(BannerPlace.Property.DISPLAY_TIME)))
                        .putExtra("SplashBannerIndex", 0)
                        .putExtra("SplashBannerPlaceId", place.getId())
                        .putExtra("SplashBannerImagePath", banner.getImageUrl());
                openSplashes.put(place.getId(), banner);
                if (!EventBus.getDefault().isRegistered(BannerHelper.this)) {
                    EventBus.getDefault().register(BannerHelper.this);
                }
                activity.startActivity(intent);
                provider.onBannerViewed(banner);
            }
        };
        pending.add(open);
        handler.postDelayed(open, number(place.getProperty(BannerPlace.Property.DELAY)));
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /**
     * A tap on the splash (clickResult 1) runs its banner's action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerClosedEvent(BannerClosedEvent event) {
        SponsorBanner banner = openSplashes.remove(event.getPlaceId());
        if (openSplashes.isEmpty()) {
            unregister();
        }
        if (banner != null && event.getClickResult() == 1) {
            provider.onBannerClick(banner);
        }
    }
}
