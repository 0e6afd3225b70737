package app.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.elmenex.di.BrandingApplication;
import de.elmenex.messeapp.core.activities.TopicSwitcherActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ReplacementServer;

/**
 * The start command (README): Robolectric creates the application from the manifest, the replacement server runs on
 * loopback, the launcher activity starts and every activity the start opens after it follows; the screen the start
 * settles on is saved as target/start/screen.png with its visible texts in target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BrandingApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT);
        try {
            Activity screen = launch();
            File out = new File("target/start");
            out.mkdirs();
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            String texts = screen.getClass().getName() + "\n" + String.join("\n", visibleTexts(root)) + "\n";
            Files.write(new File(out, "texts.txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
            System.out.print(texts);
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher and follows the activities the start opens until none opens for a while; returns the last. */
    static Activity launch() throws InterruptedException {
        Activity current = Robolectric.buildActivity(TopicSwitcherActivity_.class).setup().get();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = startActivity(next);
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(50);
            }
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Activity startActivity(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown text views, in layout order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }
}
