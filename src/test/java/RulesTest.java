/*
 * Checks game rules without the emulator: how the spawner's levels rise, the ranges of RandomUtil,
 * and the messages given when a model file is missing or of the wrong kind.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RulesTest {

    @Test
    public void levelsOnlyRiseAndStopAtTen() {
        SpawnController spawner = new SpawnController(null, null);
        assertFalse(spawner.setLevel(1));
        assertTrue(spawner.setLevel(3));
        assertEquals(64, spawner.getSpeedLimit(), 0);
        assertFalse(spawner.setLevel(2));
        assertTrue(spawner.setLevel(10));
        assertFalse(spawner.setLevel(11));
        assertEquals(80, spawner.getSpeedLimit(), 0);
    }

    @Test
    public void carSpeedsAndChancesKeepTheirRanges() {
        boolean[] seen = new boolean[9];
        for (int i = 0; i < 1000; i++) {
            // nextInt(4, 8) is 4 + random.nextInt(5), so it gives 4 to 8; 1000 draws leave 3
            // unseen and, almost surely, see every value in the range.
            seen[RandomUtil.nextInt(4, 8)] = true;
            // nextFloat() * 100 lies in 0..100 with 100 excluded, so it is never below 0 and
            // always below 100.
            assertFalse(RandomUtil.roll(0));
            assertTrue(RandomUtil.roll(100));
        }
        assertFalse(seen[3]);
        assertTrue(seen[4] && seen[5] && seen[6] && seen[7] && seen[8]);
    }

    @Test
    public void missingOrWrongModelsAreReported() {
        assertLoadFails("/models/none.m3g", "Can't load resource file: /models/none.m3g");
        // The world file loads, but its root is not a mesh.
        assertLoadFails("/models/world.m3g", "Resource /models/world.m3g is not a valid type!");
        try {
            Car.loadWorld("/models/road.m3g");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Can't find world in resource file: /models/road.m3g", e.getMessage());
        }
    }

    private static void assertLoadFails(String fileName, String message) {
        try {
            Car.loadMesh(fileName);
            fail(fileName);
        } catch (RuntimeException e) {
            // Only the start is matched, since the message may go on after it.
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}
