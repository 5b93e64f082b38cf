/*
 * Starts the MIDlet on the emulator and drives its menu by keys and taps, reading the painted
 * pixels to see which button is selected. The first menu shows best score 0 with Play selected.
 * DOWN then selects Exit, and a tap beside the buttons keeps the same screen. Play is started
 * twice, once by UP and FIRE and once by a tap, and each ride crashes back to a new menu. A tap on
 * Exit finally ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class MenuTest {

    /** Frame colours of the button sheets: normal, selected. */
    private static final int PLAY_NORMAL = 0x286E28, PLAY_SELECTED = 0x5ADC5A, EXIT_SELECTED = 0xDC5A5A;

    /** Inside the Play and Exit buttons, and beside both. */
    private static final int[] PLAY = {120, 160}, EXIT = {120, 280}, BESIDE = {20, 300};

    @Test
    public void menuSelectsAndPressesItsButtonsByKeysAndTaps() throws Exception {
        Main midlet = Emulator.start();
        MenuScreen menu = (MenuScreen) Emulator.waitForScreen(MenuScreen.class, null);
        assertEquals("0", Emulator.bestScore());
        assertEquals(PLAY_SELECTED, Emulator.pixel(menu, PLAY[0], PLAY[1]));
        assertEquals("the best score is drawn", 0xC8C8C8, Emulator.pixel(menu, 5, 9));

        // The tap comes before DOWN, so the wait below also covers the time for the tap to be
        // handled.
        Emulator.tap(BESIDE[0], BESIDE[1]);
        Emulator.press(Canvas.DOWN);
        Emulator.waitUntil("DOWN selects Exit", () -> Emulator.pixel(menu, EXIT[0], EXIT[1]) == EXIT_SELECTED);
        assertEquals(PLAY_NORMAL, Emulator.pixel(menu, PLAY[0], PLAY[1]));
        assertSame("a tap beside the buttons does nothing", menu, Emulator.current());

        Emulator.press(Canvas.UP);
        Emulator.press(Canvas.FIRE);
        MenuScreen second = rideToCrash(menu);

        Emulator.tap(PLAY[0], PLAY[1]);
        rideToCrash(second);

        Emulator.tap(EXIT[0], EXIT[1]);
        Emulator.waitUntil("Exit ends the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /** Waits for the ride that the menu started to crash on the obstacle and bring a new menu. */
    private static MenuScreen rideToCrash(MenuScreen menu) throws Exception {
        GameScreen ride = (GameScreen) Emulator.waitForScreen(GameScreen.class, null);
        // A delay of 1 speeds the ride up, and the rider, left on the centre line, crashes at the
        // first obstacle row.
        ride.frameDelay = 1;
        // Passing the old menu makes the wait skip it until a newly built menu shows.
        return (MenuScreen) Emulator.waitForScreen(MenuScreen.class, menu);
    }
}
