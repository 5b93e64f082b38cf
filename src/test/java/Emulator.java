import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet on MicroEmulator's headless device and hands it keys and taps the way the
 * emulator's window does. Each test class gets a JVM of its own (see pom.xml).
 */
final class Emulator {

    static Main start() {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "400", "Main"});
        return (Main) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        return display == null ? null : display.getCurrent();
    }

    static void hold(int gameAction, boolean down) {
        int keyCode = ((Canvas) current()).getKeyCode(gameAction);
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        if (down) {
            display.keyPressed(keyCode);
        } else {
            display.keyReleased(keyCode);
        }
    }

    static void press(int gameAction) {
        hold(gameAction, true);
        hold(gameAction, false);
    }

    static void tap(int x, int y) {
        // The tap may end the MIDlet, and its display with it, before the release is sent.
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
    }

    /** Waits for a screen of the given class other than the one given, which may be null. */
    static Displayable waitForScreen(Class screen, Displayable other) throws InterruptedException {
        waitUntil(screen.getName() + " shows", () -> screen.isInstance(current()) && current() != other);
        return current();
    }

    /** Paints the screen as the display does and reads the colour at x, y. */
    static int pixel(GameView screen, int x, int y) {
        Image image = Image.createImage(240, 400);
        screen.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static String bestScore() throws Exception {
        RecordStore rs = RecordStore.openRecordStore(Main.RMS, false);
        String best = new String(rs.getRecord(1));
        rs.closeRecordStore();
        return best;
    }
}
