import java.util.Random;

/**
 * Shared random numbers for the traffic (Car, SpawnController).
 */
public final class RandomUtil {

    /** The one generator that the game draws from. */
    public static final Random random = new Random();

    /**
     * Rolls against a chance given in percent.
     *
     * @param chance The chance in percent; 0 never succeeds, 100 always does.
     * @return true with the given chance.
     */
    public static boolean roll(float chance) {
        return random.nextFloat() * 100 < chance;
    }

    /**
     * Returns a random value from min to max, both ends included.
     *
     * @param min The smallest value.
     * @param max The largest value.
     * @return A value in min..max.
     */
    public static int nextInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
