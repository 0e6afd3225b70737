/*
 * Full-screen banner screen. onCreate reads the duration, index, place id and image path from the
 * intent extras, shows the decoded image in the top banner, and starts a timer that closes the
 * screen once the duration has passed. The screen closes in one of three ways: the timer runs out,
 * the container is clicked, or the top banner is clicked. Each goes through finishWithResult,
 * which records the outcome. onDestroy then cancels pending timer callbacks, frees the banner
 * bitmaps and posts a BannerClosedEvent with the outcome, place id and index on the default
 * EventBus.
 */
package de.elmenex.module.android.bannerengine;

import de.elmenex.di.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import events.BannerClosedEvent;

import org.greenrobot.eventbus.EventBus;

import imaging.BitmapScaler;

public class SplashActivity extends AppCompatActivity {
    private Handler handler;
    private String imagePath;
    private ImageView topBanner, middleBanner, bottomBanner;
    private int clickResult; // 0 = splash close, 1 = splash click
    private int bannerIndex;
    private String placeId;

    private void recycleBanners() {
        // Each banner is freed in its own try, so a view without a BitmapDrawable, such as one
        // with a null drawable, does not stop the others from being freed; the exception is
        // dropped.
        try {
            ((BitmapDrawable) topBanner.getDrawable()).getBitmap().recycle();
            topBanner.setImageDrawable(null);
        } catch (Exception ignore) {
        }
        try {
            ((BitmapDrawable) middleBanner.getDrawable()).getBitmap().recycle();
            middleBanner.setImageDrawable(null);
        } catch (Exception ignore) {
        }
        try {
            ((BitmapDrawable) bottomBanner.getDrawable()).getBitmap().recycle();
            bottomBanner.setImageDrawable(null);
        } catch (Exception ignore) {
        }
    }

    private void showBanner() {
        Bitmap bmp = BitmapScaler.decodeScaled(this, imagePath, false);
        topBanner.setImageBitmap(bmp);
        topBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
        View bannerContainer = findViewById(R.id.splash_root);
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing pending callbacks keeps the duration timer from calling
                // finishWithResult(0) again after this click.
                handler.removeCallbacksAndMessages(null);
                finishWithResult(0);
            }
        });
        topBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the top banner itself reports 1, while the container's listener above
                // reports 0.
                handler.removeCallbacksAndMessages(null);
                finishWithResult(1);
            }
        });
    }

    // stores the result that is posted in onDestroy and finishes the activity
    public void finishWithResult(int result) {
        clickResult = result;
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_splash);

        final Bundle intent = getIntent().getExtras();
        // A missing duration gives 0, so the timer fires on the next loop pass; getExtras must not
        // be null, or this line throws.
        long duration = intent.getLong("SplashBannerDuration");
        bannerIndex = intent.getInt("SplashBannerIndex");
        placeId = intent.getString("SplashBannerPlaceId");
        imagePath = intent.getString("SplashBannerImagePath");

        // start duration timer
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the timer path sets RESULT_CANCELED; the click paths leave the activity
                // result untouched.
                setResult(RESULT_CANCELED, null);
                finishWithResult(0);
            }
        }, duration);

        topBanner = (ImageView) findViewById(R.id.splash_top_banner);
        middleBanner = (ImageView) findViewById(R.id.splash_middle_banner);
        bottomBanner = (ImageView) findViewById(R.id.splash_bottom_banner);

        // Must run after the three views are looked up, since showBanner uses topBanner.
        showBanner();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        recycleBanners();
        Runtime.getRuntime().gc();
        super.onDestroy();
        // Posted after super.onDestroy; clickResult is still 0 if the activity ended without
        // finishWithResult, for example when the system destroys it.
        EventBus.getDefault().post(new BannerClosedEvent(clickResult, placeId, bannerIndex));
    }
}
