/*
 * Static helpers shared across the app, built on one process-wide state that init fills once from
 * the Application: app context, default shared preferences, version info, a prefixed device id,
 * the log tag, fixed-pattern date formats, display metrics, a Handler and a per-topic files
 * directory. Most other methods read that state, so init must run first; resource lookups return
 * placeholders while the context is still null, but helpers such as dpToPx or
 * getResourceStringByName use it directly. External actions for URLs, mail, dialling and SMS all
 * go through startActivityMaybe, which starts the intent at once or routes it through a
 * confirmation dialog whose buttons use the two listener classes. The remaining methods convert
 * strings, colors, sizes, bitmaps, QR codes and streams without shared state.
 */
package de.elmenex.messeapp.core.tools;

import io.reactivex.Observable;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.OkHttpClient;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;

import com.google.zxing.common.BitMatrix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONTokener;

import com.google.zxing.qrcode.QRCodeWriter;

import app.res.AppGlobals;
import app.res.ResourceIds;
import app.res.Topic;
import app.res.TopicManager;

/**
 * Collection of helper functions needed frequently, mostly from android features.
 */
@SuppressWarnings("WeakerAccess")
public class AppUtils {

    private static final Pattern STRING_REFERENCE_PATTERN = Pattern.compile("\\{@string/\\w*\\}");

    private static final Pattern STRING_NAME_PATTERN = Pattern.compile("(?!\\{@string)\\w*(?=\\})");

    /**
     * Read from system properties when the class loads, so it is available before init.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * Starts as a fixed default and is replaced by the package name in init, so log lines written
     * before init carry the default tag.
     */
    public static String logTag = "APPLOG";

    /**
     * Alias of logTag; init sets both, so a later assignment to only one of them leaves the other
     * unchanged.
     */
    public static String LOG_TAG = logTag;

    /**
     * Medium date format taken from the system settings and locale; null until init runs.
     */
    public static DateFormat mediumDateFormat = null;

    /**
     * Placeholder until init stores the prefixed ANDROID_ID, for example "AN_" followed by the id,
     * or "AN_Emulator".
     */
    public static String deviceId = "???";

    /**
     * Created on first MB or GB formatting by initNumberFormat and reused afterwards.
     */
    private static NumberFormat numberFormat = null;

    /**
     * True when the device model name contains an emulator marker; set only in init.
     */
    private static boolean isEmulator = false;

    /**
     * Application context stored by init; the resource getters test it for null, while other
     * helpers dereference it directly and therefore need init first.
     */
    private static Context context = null;

    /**
     * Guards init so that repeated calls keep the state from the first call.
     */
    private static boolean initialized = false;

    /**
     * Kept as the version name, and 0 as the version code, when the package info lookup fails.
     */
    private static String versionName = "0.0.0.0";

    private static int versionCode = 0;

    /**
     * Replaced by initFilesDir; the path always ends with a slash, so callers can append a file
     * name directly.
     */
    private static String filesPath = "/data/data/com.company.appname/files/";

    private static String filesUrl = "file://" + filesPath;

    /**
     * Source for nextRequestId; starting at 1 makes 1 the first id handed out.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(1);

    /**
     * Default shared preferences, cached by init; getPreferences and its aliases return null
     * before then.
     */
    private static SharedPreferences prefs;

    /**
     * These five formats use fixed patterns with the US locale and the default time zone, are
     * lenient, and are created in init, so their getters return null before it.
     */
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat dateTimeFormat;
    private static SimpleDateFormat dateTimeSecFormat;
    private static SimpleDateFormat dateTimeMillisFormat;
    private static SimpleDateFormat timeFormat;

    /**
     * Captured at init; getScreenWidth, getScreenHeight and getDensityBucket read it and throw a
     * NullPointerException before init.
     */
    private static DisplayMetrics displayMetrics;

    /**
     * Bound to the looper of the thread that ran init; null before init.
     */
    private static Handler handler;

    private static int state;

    /**
     * Runs once per process: the first call fills the static fields, and later calls do nothing.
     * Order matters here, because context must be set before loadPackageInfo, the device id lookup
     * and initFilesDir use it. The initialized flag is set only at the end, so an exception
     * part-way leaves it false and a later call starts over.
     */
    public static void init(Application app) {
        if (!initialized) {
            context = app.getApplicationContext();
            prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Needs the context assigned just above; fills versionCode and versionName.
            loadPackageInfo(context);

            // init device id
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing id, or the model "google_sdk", is replaced by "Emulator", giving the final
            // value "AN_Emulator".
            if (deviceId == null || Build.MODEL.equals("google_sdk")) {
                deviceId = "Emulator";
            }
            // Every id gets the "AN_" prefix; for example, an id "abc123" becomes "AN_abc123".
            deviceId = "AN_" + deviceId;

            // init emulator
            String model = Build.MODEL;
            // Unlike the id check above, this looks for either marker anywhere in the model name.
            if (model.contains("google_sdk") || model.contains("Emulator")) {
                isEmulator = true;
            }

            // init date formater
            mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(context);

            // init log tag
            logTag = app.getPackageName();
            // Keeps the alias in step with the new tag.
            LOG_TAG = logTag;

            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Lenient parsing rolls out-of-range fields over instead of failing; for example,
            // month 13 becomes the first month of the following year.
            dateFormat.setLenient(true);
            dateFormat.setTimeZone(TimeZone.getDefault());

            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            dateTimeFormat.setLenient(true);
            dateTimeFormat.setTimeZone(TimeZone.getDefault());

            dateTimeSecFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            dateTimeSecFormat.setLenient(true);
            dateTimeSecFormat.setTimeZone(TimeZone.getDefault());

            dateTimeMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            dateTimeMillisFormat.setLenient(true);
            dateTimeMillisFormat.setTimeZone(TimeZone.getDefault());

            timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
            timeFormat.setLenient(true);
            timeFormat.setTimeZone(TimeZone.getDefault());

            // init files dir for current or app topic
            initFilesDir();

            displayMetrics = app.getResources().getDisplayMetrics();

            // The no-argument constructor uses the calling thread's looper, so init must run on a
            // thread that has one, such as the main thread.
            handler = new Handler();

            // Set last, so an exception in any step above leaves init open to another attempt.
            initialized = true;
        }
    }

    public static void initFilesDir() {
        TopicManager tm = AppGlobals.getCache().getTopicManager();
        Topic topic;
        if (AppGlobals.getCache().getSettings().usesCurrentTopic()) {
            topic = tm.getCurrent();
        } else {
            topic = tm.requireCurrent();
        }
        File dir = new File(context.getFilesDir(), topic != null ? topic.getKey() : "app");
        // mkdir creates only this last level; the parent comes from getFilesDir, which exists for
        // the app.
        if (!dir.exists()) {
            dir.mkdir();
        }
        filesPath = dir.getAbsolutePath() + "/";
        filesUrl = "file://" + filesPath;
    }

    /**
     * Returns the "environment" preference, defaulting to "integration" for integration builds and
     * "live" otherwise; it reads prefs directly, so init must have run.
     */
    public static String getEnvironment() {
        SharedPreferences prefs = getPreferences();
        String defaultEnv = AppGlobals.appInstance.isIntegrationBuild() ? "integration" : "live";
        return prefs.getString("environment", defaultEnv);
    }

    /**
     * Maps "dev", "integration" and "staging" to "-dev", "-int" and "-stage"; "live" and any other
     * value give an empty suffix.
     */
    public static String getEnvironmentSuffix() {
        String env = getEnvironment();
        if (env.equals("dev")) {
            return "-dev";
        } else if (env.equals("integration")) {
            return "-int";
        } else if (env.equals("staging")) {
            return "-stage";
        }
        return "";
    }

    private static void loadPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);

            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * Inflates menuRes while keeping the items already in the menu. It snapshots the current
     * items, clears the menu and inflates, then adds each snapshot back with its group, id, order
     * and title and restores its visibility. Only these attributes carry over, so icons, action
     * flags and other item state of the old items are not copied.
     */
    public static void inflateMenuKeepVisible(@NonNull Menu menu, @NonNull MenuInflater inflater, @MenuRes int menuRes) {
        // The snapshot keeps the MenuItem objects; after clear, only their getters are read to
        // rebuild plain items.
        List<MenuItem> tmpItems = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            tmpItems.add(menu.getItem(i));
        }
        menu.clear();
        inflater.inflate(menuRes, menu);

        for (MenuItem tmpItem : tmpItems) {
            menu.add(
                tmpItem.getGroupId(),
                tmpItem.getItemId(),
                tmpItem.getOrder(),
                tmpItem.getTitle()
            );
            menu.findItem(tmpItem.getItemId()).setVisible(tmpItem.isVisible());
        }
    }

    public static SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }

    public static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public static SimpleDateFormat getDateTimeFormat() {
        return dateTimeFormat;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static String getFilesPath() {
        return filesPath;
    }

    public static String getFilesUrl() {
        return filesUrl;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * Prefixes the environment for any environment other than live; for example, "dev" with
     * version "2.1.0" gives "dev - v2.1.0", while live gives "v2.1.0".
     */
    public static String getVersionDisplay() {
        StringBuilder buf = new StringBuilder();
        if (!getEnvironment().equals("live")) {
            buf.append(getEnvironment()).append(" - ");
        }
        buf.append("v").append(getVersionName());
        return buf.toString();
    }

    /**
     * Appends ".b" and the last two digits of the version code, so code 1234 gives "v2.1.0.b34"
     * and code 7 gives "v2.1.0.b7". Environments other than live also get a fixed suffix after " /
     * ".
     */
    public static String getFullVersionString() {
        StringBuilder buf = new StringBuilder();
        buf.append(getVersionDisplay()).append(".b");
        String s = String.valueOf(getVersionCode());
        // Math.max keeps the start index from going negative when the code has a single digit.
        buf.append(s.substring(Math.max(0, s.length() - 2)));

        if (!AppUtils.getEnvironment().equals("live")) {
            buf.append(" / ").append("52.9.1");
        }

        return buf.toString();
    }

    /**
     * Null before init; the four methods below are aliases of this one.
     */
    public static SharedPreferences getPreferences() {
        return prefs;
    }

    public static SharedPreferences preferences() {
        return getPreferences();
    }

    public static SharedPreferences prefs() {
        return getPreferences();
    }

    public static SharedPreferences Prefs() {
        return getPreferences();
    }

    public static SharedPreferences appSharedPreferences() {
        return getPreferences();
    }

    /**
     * The ticket files are downloaded with the content, so they sit in the files path.
     */
    public static String getTicketDirectory() {
        return getFilesPath();
    }

    /**
     * Joins the string forms of the non-null values with joiner. Null entries are skipped without
     * leaving an empty slot, so ["a", null, "b"] with ", " gives "a, b". An empty or all-null
     * collection gives "".
     */
    public static String join(String joiner, Collection<?> values) {
        StringBuilder buf = new StringBuilder();
        boolean first = true;
        for (Object value : values) {
            if (value != null) {
                if (!first) {
                    buf.append(joiner);
                }
                buf.append(value);
                first = false;
            }
        }
        return buf.toString();
    }

    /**
     * Varargs form of join; null elements are skipped in the same way.
     */
    public static <T> String joinStrings(String joiner, String... strings) {
        return join(joiner, Arrays.asList(strings));
    }

    /**
     * Builds up to four lines: company, street, "postCode city" and country, leaving out blank
     * parts. postCode and city are filtered only for null before being combined, and the combined
     * line is then dropped if it is blank. For example, company "C", street "S", postCode "P",
     * city null and country "X" give "C\nS\nP\nX".
     */
    public static String joinAddress(String company, String street, String postCode, String city, String country) {
        List<String> streetLines = new ArrayList<>();
        if (postCode != null) {
            streetLines.add(postCode);
        }
        if (city != null) {
            streetLines.add(city);
        }
        String streetLine = join(" ", streetLines);

        List<String> addressLines = new ArrayList<>();
        if (!AppUtils.isBlank(company)) {
            addressLines.add(company);
        }
        if (!AppUtils.isBlank(street)) {
            addressLines.add(street);
        }
        if (!AppUtils.isBlank(streetLine)) {
            addressLines.add(streetLine);
        }
        if (!AppUtils.isBlank(country)) {
            addressLines.add(country);
        }
        return join("\n", addressLines);
    }

    /**
     * Turns escaped line breaks into real ones, decodes "&amp;amp;" and trims the text.
     */
    public static String unescapeText(String text) {
        // Only the two-character sequence backslash-n becomes a line break. Trim runs after the
        // replacements, so a line break produced at either end is removed as well. A null text
        // throws.
        return text.replace("\\n", "\n").replace("&amp;", "&").trim();
    }

    /**
     * Null and whitespace-only strings both count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().equals("");
    }

    /**
     * Also treats the literal text "null" in any letter case as blank, so "NULL" and " " are blank
     * but "0" is not.
     */
    public static boolean isBlank(String str) {
        return isEmpty(str) || str.equalsIgnoreCase("null");
    }

    @ColorInt
    public static int parseColorOr(@Nullable String color, @ColorInt int defaultColor) {
        // Null, or any string that Color.parseColor rejects such as "#12", gives defaultColor
        // instead of an exception.
        if (color == null) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception ex) {
            return defaultColor;
        }
    }

    @ColorInt
    public static int withAlpha(@ColorInt int color, float alpha) {
        // Scales the existing alpha rather than replacing it; alpha 255 with 0.5 gives 128 (127.5
        // rounded), and for factors between 0 and 1 the result stays within 0..255.
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    /**
     * Softens a color in HSV. A colored value has its saturation halved, while a gray (saturation
     * 0) has 0.3 added to its value. For example, pure red (0, 1, 1) becomes (0, 0.5, 1) and black
     * (0, 0, 0) becomes (0, 0, 0.3). HSVToColor returns an opaque color, so the input's alpha is
     * lost.
     */
    public static int adjustColor(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[1] > 0) {
            hsv[1] /= 2;
        } else {
            hsv[2] += .3;
        }
        return Color.HSVToColor(hsv);
    }

    /**
     * Adds ratio to the HSV value channel; 0.2 lifts a mid gray at 0.5 to 0.7, and a negative
     * ratio darkens. The result is opaque.
     */
    public static int lighten(@ColorInt int color, float ratio) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] += ratio;
        return Color.HSVToColor(hsv);
    }

    public static String toLongString(long value) {
        return Long.toString(value);
    }

    /**
     * Picks the unit by decimal steps of 1000, not 1024: 999 gives "999 Bytes", 1500 gives "2 KB",
     * and 2500000 gives "2.50 MB", with the decimal separator of the default locale.
     */
    public static String formatFileSize(long fileSize) {
        if (fileSize < 1e3) {
            return toLongString(fileSize) + " Bytes";
        } else if (fileSize < 1e6) {
            return formatKilobytes(fileSize) + " KB";
        } else if (fileSize < 1e9) {
            return formatMegabytes(fileSize) + " MB";
        } else {
            return formatGigabytes(fileSize) + " GB";
        }
    }

    public static String formatKilobytes(long size) {
        // Rounds half up by adding 500 before dividing; 1499 gives 1 and 1500 gives 2, and from
        // 999500 upward the result is 1000.
        return Long.toString((long) ((size + 5e2) / 1e3));
    }

    public static String formatMegabytes(long size) {
        // Shares one lazily built NumberFormat, which takes the default locale current at its
        // first use.
        initNumberFormat();
        return numberFormat.format(size / 1e6);
    }

    public static String formatGigabytes(long size) {
        initNumberFormat();
        return numberFormat.format(size / 1e9);
    }

    /**
     * Minimum and maximum fraction digits are both 2, so every MB or GB value shows exactly two
     * decimals; for example, 1.5 is shown as "1.50".
     */
    private static void initNumberFormat() {
        if (numberFormat != null) {
            return;
        }
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
    }

    /**
     * Streams an asset into targetPath in chunks the size of the caller's buffer, overwriting any
     * existing file. A zero-length buffer makes read return 0 at once, which produces an empty
     * file. An IOException reaches the caller after the finally block has closed whatever was
     * opened.
     */
    public static void copyAssetToFile(String assetFile, String targetPath, AssetManager assetManager, byte[] buffer) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(assetFile);
            out = new FileOutputStream(targetPath);

            // Transfer bytes from in to out
            int count;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();

            Log.d(logTag, "copyAssetFile " + assetFile + " copied to " + targetPath);
        } catch (IOException ex) {
            throw ex;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Replaces dst with a copy of src's bytes through a single FileChannel.transferTo;
     * try-with-resources closes both streams even when the copy throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        if (dst.exists()) {
            dst.delete();
        }

        try (FileInputStream fis = new FileInputStream(src);
             FileOutputStream fos = new FileOutputStream(dst)) {
            FileChannel srcChannel = fis.getChannel();
            FileChannel dstChannel = fos.getChannel();

            // Copy file contents from source to destination
            srcChannel.transferTo(0, srcChannel.size(), dstChannel);
        }
    }

    @Deprecated
    public static void copyFileFromPath(String assetsRelativePath, String targetPath, byte[] buffer) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        String publicDir = context.getFilesDir().getAbsolutePath();

        try {
            in = new FileInputStream(assetsRelativePath);
            out = new FileOutputStream(targetPath);

            // Transfer bytes from in to out
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();

            Log.d(logTag, "copyAssetFile " + assetsRelativePath + " copied to " + targetPath);
        } catch (IOException ex) {
            throw ex;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Blank includes null and the text "null", so such values hide the view instead of being
     * shown.
     */
    public static void setTextOrHide(String text, TextView view) {
        if (AppUtils.isBlank(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Measures the view's wrap-content height, then animates its layout height from 1 px up to
     * that height, switching to WRAP_CONTENT on the last frame so the view can still grow if its
     * content changes. The duration is the height in dp taken as milliseconds; for example, 300 px
     * at density 2 runs for 150 ms.
     */
    public static void expandView(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // Shrunk before being made visible, so the view does not appear at full height before the
        // first frame.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame, WRAP_CONTENT replaces the fixed measured height.
                view.getLayoutParams().height = interpolatedTime == 1
                    ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    public static void collapseView(View view) {
        collapseViewThen(view, null);
    }

    public static void expand(View view) {
        expandView(view);
    }

    public static void collapse(View view) {
        collapseView(view);
    }

    /**
     * Shrinks the view from its last measured height toward 0; on the final frame it sets the view
     * to GONE and runs finishCallback if one is given. It relies on getMeasuredHeight, so an
     * unmeasured view gives height 0 and a zero duration. The layout height keeps its last shrunk
     * value, and expandView sets it again starting from 1. The duration follows the same
     * dp-as-milliseconds rule as expandView.
     */
    public static void collapseViewThen(View view, Runnable finishCallback) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    if (finishCallback != null) {
                        finishCallback.run();
                    }
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Pixels from the metrics captured at init.
     */
    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    /**
     * Returns the status code of the immediately prior response when there is one, such as the 301
     * before a redirect, and otherwise the response's own code. Only one step back is taken, so in
     * a chain of two redirects it is the second-to-last code.
     */
    public static int getRootId(Response resource) {
        Response root = resource.priorResponse();
        return (root != null) ? root.code() : resource.code();
    }

    /**
     * Lock-free counter: it reads the current id, computes the next one and commits it with
     * compareAndSet, retrying when another thread changed it first. The current value is returned,
     * not the incremented one. Ids run from 1 to 0xFFFFFF (16777215) and then wrap to 1, so 0 and
     * negative numbers are never returned; when the counter holds 0xFFFFFF, that id is returned
     * and the counter resets to 1.
     */
    public static int nextRequestId() {
        for (; ; ) {
            int current = requestCounter.get();
            int next = current + 1;

            if (next > 0xFFFFFF) {
                next = 1;
            }

            if (requestCounter.compareAndSet(current, next)) {
                return current;
            }
        }
    }

    public static boolean isValidUrl(String url) {
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Null or "" gives false before the platform email pattern is applied.
     */
    public static boolean isValidEmail(String email) {
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Returns black before init; the three aliases below behave the same way.
     */
    public static int getResourceColor(int resId) {
        if (context != null) {
            return context.getResources().getColor(resId);
        }
        return Color.BLACK;
    }

    public static int getColor(int resId) {
        return getResourceColor(resId);
    }

    public static int resColor(int resId) {
        return getResourceColor(resId);
    }

    public static int resolveColor(int resId) {
        return getResourceColor(resId);
    }

    /**
     * Logs and returns false when init has not run.
     */
    public static boolean getResourceBoolean(int resId) {
        if (context != null) {
            return context.getResources().getBoolean(resId);
        }

        Log.e(logTag, "resString(" + resId + ") failed.");
        return false;
    }

    /**
     * Before init, logs an error and returns the placeholder "???" instead of throwing; each
     * string alias below goes through here.
     */
    public static String getResourceString(int resId) {
        if (context != null) {
            return context.getString(resId);
        }

        Log.e(logTag, "resString(" + resId + ") failed.");
        return "???";
    }

    /**
     * Formats with the default locale; before init the placeholder "???" has no format specifiers,
     * so the arguments are ignored.
     */
    public static String formatResString(int resId, Object... formatArgs) {
        return String.format(getResourceString(resId), formatArgs);
    }

    public static String resString(int resId) {
        return getResourceString(resId);
    }

    public static String resourceString(int resId) {
        return getResourceString(resId);
    }

    public static String getString(int resId) {
        return getResourceString(resId);
    }

    public static String resFormatString(int resId, Object... formatArgs) {
        return formatResString(resId, formatArgs);
    }

    /**
     * Returns the resource as a CharSequence, so styling spans defined in it are kept; "???"
     * before init.
     */
    public static CharSequence getResourceText(int resId) {
        if (context != null) {
            return context.getText(resId);
        }

        Log.e(logTag, "resText(" + resId + ") failed.");
        return "???";
    }

    /**
     * Looks the id up by name in this package. An unknown name gives id 0, and
     * getResourceString(0) then throws Resources.NotFoundException rather than returning the
     * placeholder. Unlike the other lookups, it dereferences context without a check.
     */
    public static String getResourceStringByName(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return getResourceString(id);
    }

    /**
     * Returns an empty array rather than null before init.
     */
    public static String[] getResourceStringArray(int resId) {
        if (context != null) {
            return context.getResources().getStringArray(resId);
        }

        Log.e(logTag, "resString(" + resId + ") failed.");
        return new String[0];
    }

    /**
     * The amount both selects the plural form and serves as the single format argument, so a
     * plural "%d items" with 3 gives "3 items".
     */
    public static String getResourceQuantityString(int resId, int amount) {

        if (context != null) {
            return context.getResources().getQuantityString(resId, amount, amount);
        }

        Log.e(logTag, "resQuantityString(" + resId + ") failed.");
        return "???";
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and gives at least 1 px for a nonzero
     * dimension; before init the method logs and returns 0.
     */
    public static int getResourceDimensionPx(int resId) {

        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                return resources.getDimensionPixelSize(resId);
            }
            Log.wtf(logTag, "resources is null");
        }

        Log.e(logTag, "resDimensPx(" + resId + ") failed.");
        return 0;
    }

    /**
     * Truncates rather than rounds; 10.5 dp at density 1.5 is 15.75 px and gives 15.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Divides by the dpi relative to the 160 dpi baseline and truncates; 300 px at 480 dpi (factor
     * 3) gives 100 dp.
     */
    public static int pxToDp(float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (px / (displayMetrics.densityDpi / 160f));
    }

    /**
     * scaledDensity includes the user's font scale, so the same px gives fewer sp when larger text
     * is set.
     */
    public static int pxToSp(float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (px / displayMetrics.scaledDensity);
    }

    public static int toRoundedInt(float value) {
        return Math.round(value);
    }

    /**
     * Only downscales. When the source exceeds the box in either direction, it is resized to fit
     * inside width x height while keeping its aspect ratio. Smaller sources, or a box with a
     * non-positive side, return the same instance. For example, 2000x1000 in an 800x800 box has
     * ratio 2; the box ratio 1 is not greater, so height becomes 800 / 2 = 400 and the result is
     * 800x400.
     */
    public static Bitmap scaleBitmapToFit(Bitmap source, int width, int height) {
        int origWidth = source.getWidth();
        int origHeight = source.getHeight();

        if (height > 0 && width > 0 && (origWidth > width || origHeight > height)) {
            float ratio = (float) origWidth / origHeight;
            // A box wider than the image's aspect keeps the box height and narrows the width;
            // otherwise the width is kept and the height is derived from it.
            if (width / ((float) height) > ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
            return Bitmap.createScaledBitmap(source, width, height, true);
        }

        return source;
    }

    public static String getAppLanguageName() {
        return AppGlobals.getCache().getSettings().getLanguageName(getLanguage());
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Reads the boolean manifest meta-data "firebase_analytics_collection_deactivated" and inverts
     * it; a missing key reads as false, so analytics counts as enabled. With no meta-data at all,
     * or any exception during the lookup, the result is false.
     */
    public static boolean isAnalyticsEnabled() {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (app.metaData != null) {
                boolean isAnalyticsCollectionDisabled = app.metaData.getBoolean("firebase_analytics_collection_deactivated");
                return !isAnalyticsCollectionDisabled;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A network that is still connecting counts as available; no active network gives false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void setState(int state) {
        AppUtils.state = state;
    }

    /**
     * Maps the exact densityDpi to a resource bucket name, with in-between densities placed in the
     * bucket listed with them; for example, 420 returns "xxhdpi". Values not listed, such as 213,
     * fall back to "mdpi" with a warning.
     */
    public static String getDensityBucket() {
        int density = displayMetrics.densityDpi;

        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_260:
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_300:
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_340:
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_440:
            case DisplayMetrics.DENSITY_450:
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";
            default:
                Log.w("utils", "unrecognized display density " + density + ", defaulting to mdpi");
                return "mdpi";
        }
    }

    /**
     * Masks out the size bits of screenLayout; an undefined size reports "AndroidNormal", the same
     * as the normal size.
     */
    public static String getScreenSizeName() {
        int screenLayout = getContext().getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "AndroidXlarge";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "AndroidLarge";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "AndroidNormal";
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "AndroidSmall";
            default:
                return "AndroidNormal";
        }
    }

    /**
     * Null before init; resDrawable below behaves the same way.
     */
    public static Drawable getResourceDrawable(int resourceId) {
        if (context != null) {
            return ContextCompat.getDrawable(context, resourceId);
        }
        return null;
    }

    public static Drawable resDrawable(int resourceId) {
        return getResourceDrawable(resourceId);
    }

    /**
     * Copies the non-null elements into a new array whose runtime type is cls; toArray fills it
     * because its length equals the count. Null input returns null, and an all-null array gives an
     * empty one. cls is required because a generic T[] cannot be created from T alone.
     */
    public static <T> T[] filterNonNullArray(Class<T> cls, T[] values) {
        if (values == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (T value : values) {
            if (value != null) {
                result.add(value);
            }
        }
        @SuppressWarnings("unchecked")
        T[] arr = (T[]) Array.newInstance(cls, result.size());
        return result.toArray(arr);
    }

    @Nullable
    public static <T extends R, R> List<R> filterNonNull(@Nullable List<T> input) {
        if (input == null) {
            return null;
        }
        List<R> result = new ArrayList<>();
        for (R value : input) {
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Keeps only the part after the last slash, then replaces a leading dot and every character of
     * \ / : * ? " < > | with "x". For example, "dir/.a:b" becomes ".a:b" and then "xaxb". An empty
     * name, or one ending in a slash, gives "x".
     */
    public static String sanitizeFileName(String fileName) {
        int len = fileName.length();
        int slash = fileName.lastIndexOf('/');
        if (slash >= len-1) {
            return "x";
        } else if (slash >= 0) {
            fileName = fileName.substring(slash + 1, len);
        }
        // Only the first character is checked for a dot, so "a.b" keeps its dot.
        return fileName.replaceAll("^[.\\\\/:*?\"<>|]|[\\\\/:*?\"<>|]", "x");
    }

    /**
     * Margin 4 sets the quiet zone around the code, counted in QR modules.
     */
    public static Bitmap createQrCode(String message, int width, int height) {
        return createQrCodeBitmap(message, width, height, 4);
    }

    /**
     * Encodes contents as a UTF-8 QR code with medium error correction and draws it pixel by
     * pixel, black on white, into an RGB_565 bitmap. The encoder can return a matrix larger than
     * requested when the code needs more room, so the bitmap takes the matrix size rather than the
     * requested one. Any exception, such as a WriterException for contents too large to encode,
     * returns null.
     */
    public static Bitmap createQrCodeBitmap(String contents, int width, int height, int margin) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, margin);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            BitMatrix qr = writer.encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
            width = qr.getWidth();
            height = qr.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null before init.
     */
    public static Handler getHandler() {
        return handler;
    }

    public static Bitmap decodeSampledBitmapFromString(String pathName, int reqPixels, boolean fixExifOrientation) {
        return decodeSampledBitmap(Uri.parse(pathName), reqPixels, fixExifOrientation);
    }

    /**
     * Makes two passes over the same uri: the first decodes only the bounds, and the second
     * decodes with the smallest integer sample size whose reduced area is at most reqPixels. For
     * example, 4000x3000 with reqPixels 2000000: size 2 gives 3 MP and size 3 about 1.33 MP, so 3
     * is used. BitmapFactory rounds a sample size down to a power of two, so the result can exceed
     * reqPixels. An IOException returns null.
     */
    public static Bitmap decodeSampledBitmap(Uri uri, int reqPixels, boolean fixExifOrientation) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // With inJustDecodeBounds no pixels are allocated; only outWidth and outHeight are
            // filled in.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            final int width = options.outWidth;
            final int height = options.outHeight;
            int inSampleSize = 1;
            double inputArea = width * height * (1.0 / Math.pow(inSampleSize, 2));
            // Each step divides the area by the square of the next sample size, because sampling
            // shrinks both sides.
            while (inputArea > reqPixels) {
                inputArea = width * height * (1.0 / Math.pow(++inSampleSize, 2));
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            // The first stream has been consumed, so the uri is opened again for the real decode.
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            // The rotation comes from the MediaStore orientation column, not from the file's EXIF
            // tags.
            if (fixExifOrientation) {
                bitmap = rotateBitmapByUri(bitmap, uri);
            }
            inputStream.close();
            return bitmap;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Renders the vector at its intrinsic size into an ARGB bitmap, which keeps transparency; this
     * changes the drawable's bounds to fill the bitmap.
     */
    public static Bitmap vectorToBitmap(VectorDrawable vector) {
        Bitmap bitmap = Bitmap.createBitmap(vector.getIntrinsicWidth(), vector.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vector.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vector.draw(canvas);
        return bitmap;
    }

    /**
     * Changes the window of the tracked current activity only; with no tracked activity, nothing
     * happens.
     */
    public static void setKeepScreenOn(boolean keepScreenOn) {
        Activity activity = AppGlobals.getCache().getActivityTracker().getActivity();
        if (activity == null) {
            return;
        }
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Starts an activity on the ui thread and shows start-confirm-dialog first.
     */
    public static void startActivityOnUiThread(final Intent intent) {
        BaseActivity activity = AppGlobals.getCache().getActivityTracker().getActivity();
        if (activity == null) {
            return;
        }
        // Posting to the UI thread lets callers on any thread use this; the activity only starts
        // once the user confirms in the dialog.
        activity.runOnUiThread(() -> showConfirmIntentDialog(activity, intent));
    }

    /**
     * With confirm set, the intent goes to the dialog path; otherwise it starts immediately on the
     * calling thread. If no app handles the intent, a short toast appears, with a PDF-specific
     * message when the MIME type contains "pdf", such as "application/pdf". Without a tracked
     * activity the call is dropped with no message.
     */
    public static void startActivityMaybe(final Intent intent, boolean confirm) {
        if (confirm) {
            startActivityOnUiThread(intent);
        } else {
            Activity activity = AppGlobals.getCache().getActivityTracker().getActivity();
            if (activity == null) {
                return;
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                if (intent.getType() != null && intent.getType().toLowerCase().contains("pdf")) {
                    Toast.makeText(activity, ResourceIds.noPdfViewerFound, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, ResourceIds.noActivityFound, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public static void openUrl(String url, boolean confirm, boolean logAction) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        if (logAction) {
            AnalyticsTracker.getInstance().logActionEvent(AnalyticsTracker.ScreenType.WEB_PAGE.toString(), "url_" + url, AnalyticsTracker.ContentType.EXTERNAL_URL.toString(), null);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivityMaybe(intent, confirm);
    }

    public static void openUrlTracked(String url) {
        openUrl(url, true, true);
    }

    /**
     * Always asks for confirmation; the caller chooses only whether to log.
     */
    public static void openUrlChoice(String url, boolean logAction) {
        openUrl(url, true, logAction);
    }

    public static void sendEmail(String subject, String text, String recipient) {
        sendEmailOptions(subject, text, recipient, true);
    }

    /**
     * ACTION_SENDTO with a bare mailto: uri limits the choice to mail apps; the recipient goes
     * into EXTRA_EMAIL as a one-element array, or is left out when null.
     */
    public static void sendEmailOptions(String subject, String text, String recipient, boolean confirm) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (recipient != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        }
        startActivityMaybe(intent, confirm);
    }

    /**
     * The Yes button starts the intent through StartActivityClickListener; No does nothing beyond
     * the dialog closing.
     */
    private static void showConfirmIntentDialog(BaseActivity activity, Intent intent) {
        new AlertDialog.Builder(activity)
                .setMessage(AppUtils.getResourceString(ResourceIds.confirmOpenExternal))
                .setPositiveButton(AppUtils.getResourceString(ResourceIds.confirmYes), new StartActivityClickListener(activity, intent))
                .setNegativeButton(AppUtils.getResourceString(ResourceIds.confirmNo), new NoOpClickListener())
                .show();
    }

    /**
     * With filtering on, the pixels are smoothed; rotating by 90 or 270 swaps the width and height
     * of the result.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A scale of -1 mirrors the image along that axis.
     */
    private static Bitmap flipBitmap(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1.0f : 1.0f, vertical ? -1.0f : 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Reads the EXIF orientation of the file and undoes it: the 90, 180 and 270 rotations and the
     * two plain flips are handled, while the transpose and transverse values, like a missing tag,
     * return the bitmap unchanged.
     */
    private static Bitmap fixExifOrientation(Bitmap bitmap, String originalImagePath) throws IOException {
        ExifInterface exif = new ExifInterface(originalImagePath);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return bitmap;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flipBitmap(bitmap, true, false);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flipBitmap(bitmap, false, true);
            default:
                return bitmap;
        }
    }

    /**
     * Rotates clockwise by the degrees stored in MediaStore; 0, or -1 when unknown, leaves the
     * bitmap as it is.
     */
    private static Bitmap rotateBitmapByUri(Bitmap bitmap, Uri imageUri) {
        int orientation = getExifOrientation(imageUri);
        if (orientation <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns -1 for a null uri, a null cursor or an empty result; otherwise it returns the first
     * row's ORIENTATION value in degrees.
     */
    private static int getExifOrientation(Uri imageUri) {
        if (imageUri == null) {
            return -1;
        }
        String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int orientation = cursor.getInt(0);
            cursor.close();
            return orientation;
        }
        if (cursor != null) {
            cursor.close();
        }
        return -1;
    }

    /**
     * Loads the file, turns it upright by its EXIF orientation, shrinks it to fit width x height
     * and writes it as JPEG at quality 75 to a new temp file in the app cache dir named
     * scaledMatchImage_*.jpg. The file is not deleted here; the caller owns it.
     */
    public static File saveScaledTempImage(String imagePath, int width, int height) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        bitmap = fixExifOrientation(bitmap, imagePath);
        bitmap = scaleBitmapToFit(bitmap, width, height);
        File storageDir = AppGlobals.appInstance.getApplicationContext().getCacheDir();
        File file = File.createTempFile("scaledMatchImage_", ".jpg", storageDir);

        try (OutputStream fOut = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
        }

        return file;
    }

    /**
     * Appends hex strings of random ints until there are at least digits characters, then cuts the
     * result to exactly digits. toHexString drops leading zeros, so each int adds 1 to 8
     * characters. A digits value of 0 gives "".
     */
    public static String randomHex(int digits) {
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        while (sb.length() < digits) {
            sb.append(Integer.toHexString(r.nextInt()));
        }
        return sb.toString().substring(0, digits);
    }

    /**
     * Formats both dates and joins them with the app's range format; formatPair covers a missing
     * end and equal values.
     */
    public static String formatDateRange(Date startDate, Date endDate) {
        return formatPair(DateFormatter.formatDate(startDate), DateFormatter.formatDate(endDate), getResourceString(ResourceIds.dateRangeFormat));
    }

    public static String formatDateRangeWith(Date startDate, Date endDate, String format) {
        return formatPair(DateFormatter.formatDate(startDate), DateFormatter.formatDate(endDate), format);
    }

    public static String formatWithResString(String value1, String value2, int formatId) {
        return formatPair(value1, value2, getResourceString(formatId));
    }

    /**
     * Same as formatWithResString; the values are used as given and nothing is computed from them.
     */
    public static String calcTimeFromTo(String from, String to, int formatId) {
        return formatWithResString(from, to, formatId);
    }

    /**
     * Builds its own formatter on each call, fixed to UTC so that the literal Z suffix is correct;
     * milliseconds are dropped.
     */
    public static String formatIsoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Cases are checked in order: both values blank gives ""; only value1 gives the from-prefix
     * and value1; only value2 gives the until-prefix and value2; equal values give one of them;
     * otherwise format receives value1 then value2, so "%s - %s" with "9:00" and "10:00" gives
     * "9:00 - 10:00". Blank includes the text "null".
     */
    public static String formatPair(String value1, String value2, String format) {
        if (isBlank(value1) && isBlank(value2)) {
            return "";
        } else if (isBlank(value2)) {
            return String.format("%s %s", AppUtils.getResourceString(ResourceIds.rangeFromPrefix), value1);
        } else if (isBlank(value1)) {
            return String.format("%s %s", AppUtils.getResourceString(ResourceIds.rangeUntilPrefix), value2);
        } else if (value1 != null && value1.equals(value2)) {
            return value1;
        }
        return String.format(format, value1, value2);
    }

    public static void startDialActivity(String phoneNumber) {
        startDialActivityOptions(phoneNumber, true);
    }

    public static void dialPhone(String phoneNumber) {
        startDialActivity(phoneNumber);
    }

    /**
     * Dialling confirms by default through startDialActivity; the SMS entry below never confirms.
     */
    public static void startDialActivityOptions(String number, boolean confirm) {
        startDialOrSms(number, null, false, confirm);
    }

    public static void startSendSmsActivity(String number, String message) {
        startDialOrSms(number, message, true, false);
    }

    /**
     * Normalizes the number into a tel: uri: it trims, strips a "telprompt:" prefix (10
     * characters) and adds "tel:" when missing, so "telprompt:+1 555" becomes "tel:+1 555". The
     * SMS branch ignores that uri and builds an sms uri from the raw number, with the message in
     * the "sms_body" extra. A null number does nothing.
     */
    private static void startDialOrSms(String number, String message, boolean sms, boolean confirm) {
        if (number == null) {
            return;
        }
        String telUri = number.trim();
        if (telUri.startsWith("telprompt:")) {
            telUri = telUri.substring(10);
        }
        if (!telUri.startsWith("tel:")) {
            telUri = "tel:" + telUri;
        }
        Intent intent;
        if (sms) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
            intent.putExtra("sms_body", message);
        } else {
            // ACTION_DIAL only fills in the dialer; the call itself is left to the user.
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUri));
        }
        startActivityMaybe(intent, confirm);
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name. It returns that nominal height
     * whether or not the bar is shown, and 0 when there is no tracked activity or no such
     * resource.
     */
    public static int getStatusBarHeight() {
        AppCompatActivity activity = AppGlobals.getCache().getActivityTracker().getActivity();
        if (activity == null) {
            return 0;
        }
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Returns the top of the visible display frame of the current activity, i.e. the space taken by a visible status bar.
     */
    public static int getStatusBarVisibleTop() {
        Activity activity = AppGlobals.getCache().getActivityTracker().getActivity();
        if (activity == null) {
            return 0;
        }
        Rect statusBarFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarFrame);
        return statusBarFrame.top;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels; a theme without it gives 0.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static void showToast(String message) {
        showToastText(message, Toast.LENGTH_SHORT);
    }

    public static void showToastResource(int resId) {
        showToast(getResourceString(resId));
    }

    public static void showToastResId(int resId) {
        showToastResource(resId);
    }

    public static void showToastResourceDuration(int resId, int duration) {
        showToastText(getResourceString(resId), duration);
    }

    /**
     * Uses the application context stored by init; Toast.makeText needs a thread with a looper.
     */
    public static void showToastText(String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Returns the constant whose name matches value exactly, with case mattering. A null or
     * unknown name, or any other exception including one from a null defaultValue, leaves
     * defaultValue as the result. getDeclaringClass maps a constant that has its own body back to
     * the enum type.
     */
    public static <E extends Enum<E>> E enumValueOrDefault(E defaultValue, String value) {
        E result = defaultValue;
        try {
            result = Enum.valueOf(defaultValue.getDeclaringClass(), value);
        } catch (Exception ex) {
            // ignore
        }
        return result;
    }

    public static String getIso2Lang() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceLanguage() {
        return getLanguage();
    }

    public static String getDefaultLanguage() {
        return getLanguage();
    }

    /**
     * The language the downloaded content is in: the device language when the app settings
     * support it, otherwise their fallback.
     */
    public static String getDataLanguage() {
        return AppGlobals.getCache().getSettings().localizeLanguage(getLanguage());
    }

    public static String resolveStringReferences(int stringResourceId) {
        String resolved = getResourceString(stringResourceId);
        Matcher refMatcher = STRING_REFERENCE_PATTERN.matcher(resolved);
        boolean refFound = false;
        while (refMatcher.find()) {
            String ref = refMatcher.group();
            Matcher nameMatcher = STRING_NAME_PATTERN.matcher(ref);
            if (nameMatcher.find()) {
                String resolvedRef = getResourceStringByName(nameMatcher.group());
                // replace swaps every occurrence at once, so a repeated reference is filled on its
                // first match and later matches of the same text find nothing left to replace.
                resolved = resolved.replace(ref, resolvedRef);
                refFound = true;
            }
        }
        if (!refFound) {
            Log.w(logTag, "resReplacementString(" + stringResourceId + ") didn't find any string reference: " + resolved);
        }
        return resolved;
    }

    public static String toHexColor(@ColorInt int color) {
        // Drops the alpha byte and prints six uppercase hex digits; 0x80FF8800 gives "#FF8800".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * A null view is ignored. The text encoding is set only when one is given; otherwise the
     * WebView default stays in place.
     */
    public static void configureWebView(WebView webView, String encoding) {
        if (webView == null) return;

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        if (encoding != null) {
            webSettings.setDefaultTextEncodingName(encoding);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setBackgroundColor(Color.WHITE);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Cancels all queued and running calls of the client whose request tag equals the given tag.
     */
    public static void cancelCallsWithTag(OkHttpClient client, String tag) {
        if (tag == null) {
            return;
        }
        // Queued calls are cancelled first, then running ones, each list read from the dispatcher
        // at that moment. Because equals is called on the argument, calls whose request tag is
        // null never match.
        Observable.fromIterable(client.dispatcher().queuedCalls()).filter(call -> tag.equals(call.request().tag())).subscribe(Call::cancel);
        Observable.fromIterable(client.dispatcher().runningCalls()).filter(call -> tag.equals(call.request().tag())).subscribe(Call::cancel);
    }

    /**
     * Enables or disables translucent status bar.
     */
    public static void setTranslucentStatusBar(BaseActivity activity, boolean enable) {
        // The activity must not be null; the flag applies to its window only.
        Window window = activity.getWindow();
        if (enable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Only when detectBom reports UTF-8 are the mark bytes skipped; the wrapper is returned in
     * either case.
     */
    public static InputStream wrapStream(InputStream in) throws IOException {
        BomInputStream bis = new BomInputStream(in);
        if (bis.detectBom() == BomInputStream.BomType.UTF8) {
            bis.skipBomBytes();
        }
        return bis;
    }

    /**
     * Decodes the whole stream as UTF-8 into one string and hands it to a JSONTokener; the stream
     * is not closed here.
     */
    public static JSONTokener createJsonTokener(InputStream in) throws UnsupportedEncodingException, IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        return AppUtils.readToJsonTokener(reader);
    }

    private static JSONTokener readToJsonTokener(BufferedReader reader) throws UnsupportedEncodingException, IOException {
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine removes line endings, so each line gets "\n" back; "\r\n" therefore becomes
            // "\n", and the text always ends with a newline.
            builder.append(line).append("\n");
        }
        return new JSONTokener(builder.toString());
    }

    /**
     * Reads the whole stream as UTF-8 text; the stream is not closed here.
     */
    public static String readString(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // As in readToJsonTokener, line endings are normalized to "\n", and a final newline is
            // added even when the input had none.
            builder.append(line).append("\n");
        }
        return builder.toString();
    }
}
