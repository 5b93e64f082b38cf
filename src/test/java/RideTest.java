import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RideTest {

    @Test
    public void rideScoresSteersLevelsUpAndEndsOnACrash() throws Exception {
        Main midlet = Emulator.start();
        MenuScreen menu = (MenuScreen) Emulator.waitForScreen(MenuScreen.class, null);

        // Beside lane 1 the rider is clear of the obstacle row on the centre line: only a car ends
        // this ride.
        GameScreen ride = play();
        ride.frameDelay = 20;
        steerUntil(Canvas.RIGHT, () -> ride.getPlayerBounds().getX() >= 100);
        ride.frameDelay = 1;
        menu = (MenuScreen) Emulator.waitForScreen(MenuScreen.class, menu);

        // Against the left wall the rider is clear of both lanes and of the obstacle row.
        GameScreen edge = play();
        assertEquals(0xFFFFFF, Emulator.pixel(edge, 57, 354)); // the needle at speed 60
        assertEquals(0xC8C8C8, Emulator.pixel(edge, 5, 9)); // a digit of the score
        Emulator.hold(Canvas.LEFT, true);
        edge.frameDelay = 1;
        boolean[] lanes = new boolean[2];
        Emulator.waitUntil("cars come on both lanes, obstacle rows pass and the level rises", () -> {
            Object[] cars = edge.getCars().toArray();
            for (int i = 0; i < cars.length; i++) {
                lanes[((Car) cars[i]).getLane()] = true;
            }
            return lanes[0] && lanes[1] && edge.getSpeed() > 60 && edge.getFrameCount() > 2000;
        });
        assertEquals(-700, edge.getPlayerBounds().getX(), 0);
        Emulator.hold(Canvas.LEFT, false);
        edge.frameDelay = 20;
        // The crossing ends the ride at once if an obstacle row is passing.
        steerUntil(Canvas.RIGHT, () -> edge.getPlayerBounds().getX() >= 100 || Emulator.current() != edge);
        edge.frameDelay = 1;
        menu = (MenuScreen) Emulator.waitForScreen(MenuScreen.class, menu);
        String best = Emulator.bestScore();
        assertTrue("passed cars score: " + best, Integer.parseInt(best) > 0);

        // On the centre line the first obstacle row ends the ride before any car is passed.
        play().frameDelay = 1;
        menu = (MenuScreen) Emulator.waitForScreen(MenuScreen.class, menu);
        assertEquals("a lower score keeps the best", best, Emulator.bestScore());

        // Closing the emulator during a ride stops its loop.
        GameScreen closed = play();
        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        int frames = closed.getFrameCount();
        Thread.sleep(300);
        assertEquals(frames, closed.getFrameCount());
    }

    private static GameScreen play() throws Exception {
        Emulator.press(Canvas.FIRE);
        return (GameScreen) Emulator.waitForScreen(GameScreen.class, null);
    }

    private static void steerUntil(int key, BooleanSupplier there) throws Exception {
        Emulator.hold(key, true);
        Emulator.waitUntil("the rider has steered", there);
        Emulator.hold(key, false);
    }
}
