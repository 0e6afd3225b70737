package app.start;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ReplacementServer;

/**
 * The start command (README): Robolectric creates the application from the manifest, the replacement server runs on
 * loopback and the app starts from the launcher, or from a link (-Dlink=URL); AppDriver plays the host's part. A push
 * message (-Dpush="key=value;key=value") arrives after the start, then the user's steps (-Dtaps="A|B|BACK") run in
 * order. Each screen the app settles on is saved as target/start/screen-N.png with its texts in texts-N.txt. The device
 * is at the position -Dposition=latitude,longitude[,floor] when one is given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT);
        File out = new File("target/start");
        int step = 0;
        try {
            AppDriver driver = new AppDriver();
            String position = System.getProperty("position", "");
            if (!position.isEmpty()) {
                String[] parts = position.split(",");
                driver.position(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                        parts.length > 2 ? Integer.valueOf(parts[2].trim()) : null);
            }
            String link = System.getProperty("link", "");
            if (link.isEmpty()) driver.launch(); else driver.link(link);
            show(driver.save(out, "screen-" + step++));
            String push = System.getProperty("push", "");
            if (!push.isEmpty()) {
                Map<String, String> data = new LinkedHashMap<>();
                for (String pair : push.split(";")) data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                driver.push(data);
                show(driver.save(out, "screen-" + step++));
            }
            String taps = System.getProperty("taps", "");
            for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
                driver.step(tap);
                show(driver.save(out, "screen-" + step++));
            }
        } finally {
            server.stop();
        }
    }

    private static void show(List<String> texts) {
        System.out.println("---- screen");
        for (String text : texts) System.out.println(text);
    }
}
