package app.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ReplacementServer;

/**
 * The start command (README): Robolectric creates the application from the manifest, the replacement server runs on
 * loopback, the launcher activity starts and every activity the start opens after it follows; the screen the start
 * settles on (its window and the dialog it shows) is saved as target/start/screen.png with its visible texts in
 * target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT);
        try {
            Activity screen = launch();
            File out = new File("target/start");
            out.mkdirs();
            // The screen is the activity's window with the dialog it shows, if any, over it.
            List<View> windows = new ArrayList<>();
            windows.add(screen.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) windows.add(dialog.getWindow().getDecorView());
            View root = windows.get(0);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            List<String> texts = new ArrayList<>();
            texts.add(screen.getClass().getName());
            for (View window : windows) {
                if (window != root) {
                    window.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                    window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
                    canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                }
                window.draw(canvas);
                texts.addAll(visibleTexts(window));
            }
            try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            String text = String.join("\n", texts) + "\n";
            Files.write(new File(out, "texts.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
            System.out.print(text);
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
