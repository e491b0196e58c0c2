/*
 * Robolectric tests that drive the wallpaper engine the way its host would. startEngine writes the
 * WALLPAPER and speed preferences, then creates the service and its engine. nextFrame runs one
 * frame and names the drawable shown by matching a sampled pixel against each drawable's corner
 * pixel. Preferences and the main looper persist across calls within a test, so a test can change
 * a setting between frames and see the engine pick it up. Queued redraws are observed through the
 * looper's scheduled task times.
 */
package com.zalvanix.christmassnowlivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChristmasLiveTest {
    /**
     * Rows are frame lists, and their order differs from the keys: TYPE1 uses row 0, TYPE3 row 1
     * and TYPE2 row 2.
     */
    private static final int[][] LISTS = {
        {R.drawable.type11, R.drawable.type12, R.drawable.type13, R.drawable.type14, R.drawable.type15, R.drawable.type16},
        {R.drawable.type21, R.drawable.type22, R.drawable.type23, R.drawable.type24, R.drawable.type25, R.drawable.type26},
        {R.drawable.type31, R.drawable.type32, R.drawable.type33, R.drawable.type34, R.drawable.type35, R.drawable.type36}};
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private static void setPref(String key, String value) {
        // commit() writes synchronously, so the value is already stored when the next drawFrame
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    private ChristmasLive.LiveWallpaperEngine startEngine(String wallpaper, String speed) {
        setPref("WALLPAPER", wallpaper);
        setPref("speed", speed);
        ChristmasLive service = Robolectric.setupService(ChristmasLive.class);
        // Runs the tasks posted while the service was set up before the engine is taken from it.
        looper.idle();
        return (ChristmasLive.LiveWallpaperEngine) service.onCreateEngine();
    }

    /** One frame as the host draws it: drawFrame reads the preferences (no surface is attached here, so
     *  it gets no canvas), then the frame is drawn on a canvas of ours. Returns the drawable shown, 0 for black. */
    private int nextFrame(ChristmasLive.LiveWallpaperEngine engine) {
        engine.drawFrame(0);
        Bitmap screen = Bitmap.createBitmap(8, 12, Bitmap.Config.ARGB_8888);
        engine.drawPattern(new Canvas(screen), 0);
        // A point well inside the 8x12 bitmap; the first drawable whose corner pixel has this
        // colour is taken as the one drawn.
        int colour = screen.getPixel(5, 7);
        for (int[] list : LISTS) {
            for (int frame : list) {
                if (BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), frame).getPixel(0, 0) == colour) {
                    return frame;
                }
            }
        }
        // When no drawable matches, the frame must be plain black, which is reported as 0.
        assertEquals(Color.BLACK, colour);
        return 0;
    }

    private int[] frames(ChristmasLive.LiveWallpaperEngine engine, int count) {
        int[] drawn = new int[count];
        for (int i = 0; i < count; i++) {
            drawn[i] = nextFrame(engine);
        }
        return drawn;
    }

    private long queuedDelay() {
        // Gives the milliseconds until the earliest queued redraw.
        return looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void eachWallpaperLoopsItsListFromTheSecondFrame() {
        String[] wallpapers = {"TYPE1", "TYPE3", "TYPE2"};
        for (int i = 0; i < 3; i++) {
            int[] l = LISTS[i];
            // Drawing starts at the second entry, so seven frames run l[1]..l[5], wrap to l[0],
            // then reach l[1] again.
            assertArrayEquals(wallpapers[i], new int[] {l[1], l[2], l[3], l[4], l[5], l[0], l[1]},
                frames(startEngine(wallpapers[i], "SLOW"), 7));
        }
    }

    @Test
    public void unknownWallpaperKeepsTheLastListAndDrawsNothingAtStart() {
        ChristmasLive.LiveWallpaperEngine engine = startEngine("TYPE9", "SLOW");
        // An unknown key draws black and logs an error, yet a redraw is still queued.
        assertEquals(0, nextFrame(engine));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Exception in drawPattern()").get(0).type);
        assertNotEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        setPref("WALLPAPER", "TYPE2");
        // The frame index carries across a list change: the second frame lands on type32, the
        // second entry of row 2, and the unknown TYPE9 then keeps row 2 and moves on to type33.
        assertEquals(R.drawable.type32, nextFrame(engine));
        setPref("WALLPAPER", "TYPE9");
        assertEquals(R.drawable.type33, nextFrame(engine));
    }

    @Test
    public void speedSetsTheDelayOfTheNextFrame() {
        ChristmasLive.LiveWallpaperEngine engine = startEngine("TYPE1", "SLOW");
        engine.onVisibilityChanged(true);
        // SLOW queues 150 ms, MEDIUM 50 and FAST 5; each new speed applies only once the previous
        // delay has run out.
        assertEquals(150, queuedDelay());
        setPref("speed", "MEDIUM");
        looper.idleFor(Duration.ofMillis(150));
        assertEquals(50, queuedDelay());
        setPref("speed", "FAST");
        looper.idleFor(Duration.ofMillis(50));
        assertEquals(5, queuedDelay());
    }

    @Test
    public void oneRedrawIsQueuedAndHidingOrDestroyingDropsIt() {
        ChristmasLive.LiveWallpaperEngine engine = startEngine("TYPE1", "SLOW");
        engine.onVisibilityChanged(true);
        looper.idleFor(Duration.ofMillis(100));
        engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
        // A redraw 100 ms in queues a fresh 150 ms delay; the older task, which had 50 ms left, is
        // gone, and earliest equals latest, so one redraw is pending.
        assertEquals(150, queuedDelay());
        assertEquals(looper.getNextScheduledTaskTime(), looper.getLastScheduledTaskTime());

        engine.onVisibilityChanged(false);
        // Hiding, a destroyed surface and onDestroy each leave nothing queued, and the engine is
        // made visible again before each of the later two.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
        engine.onVisibilityChanged(true);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
        engine.onVisibilityChanged(true);
        engine.onDestroy();
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }
}
