import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Centralized resource utility class for loading sprites and drawing digits.
 *
 * Provides static methods for:
 *   - Loading images from the JAR resources.
 *   - Drawing a speedometer needle.
 *   - Drawing numeric digits using a sprite sheet font
 *     (/images/digitalnumber.png, 11x18 frames).
 */
public final class Assets {

    /**
     * Loads an image from the JAR resources.
     *
     * @param path The resource path (e.g., "/images/digitalnumber.png").
     * @return The loaded Image object.
     * @throws RuntimeException If the image cannot be decoded.
     */
    public static Image loadImage(String path) {
        try {
            // Paths should start with "/"; a relative name is resolved against Image's package. A
            // missing resource gives a null stream, and the error that follows is not an
            // IOException, so it is not wrapped here.
            return Image.createImage(Image.class.getResourceAsStream(path));
        } catch (IOException e) {
            // Wrap checked IOException in unchecked RuntimeException for cleaner caller code
            throw new RuntimeException(
                "Failed to load image: " + path + " " + e.getMessage());
        }
    }

    /**
     * Draws a numeric string using individual digit frames from the sprite sheet.
     * Each character is mapped to a frame by its digit value (char - '0').
     * For the last two characters, the frame index is offset by 10.
     *
     * The shared Sprite is reused between calls by updating its
     * position and frame.
     *
     * @param value The numeric string to render (e.g., "60", "105").
     * @param x     Unused — digits start at x=0.
     * @param y     Unused — digits are drawn at y=0.
     * @param g     The Graphics context to draw onto.
     */
    public static void drawNumber(String value, int x, int y, Graphics g) {
        for (int i = 0; i < value.length(); i++) {
            // Only the characters '0' to '9' map to frames. For "105" the frames are 1, 10 and 15,
            // drawn at x = 0, 11 and 22, so the sheet needs 20 frames.
            int index = value.charAt(i) - '0';
            // The last two digits use frames 10-19
            if (i >= value.length() - 2) {
                index += 10;
            }
            // The 11-pixel step equals the frame width, so the digits sit edge to edge.
            digitSprite.setPosition(0 + i * 11, 0);
            digitSprite.setFrame(index);
            digitSprite.paint(g);
        }
    }

    /**
     * Draws a needle on the speedometer.
     *
     * @param x Unused parameter.
     * @param y Unused parameter.
     * @param angle The angle (in degrees) where the needle should point.
     * @param g The Graphics context to draw onto.
     */
    public static void drawNeedle(int x, int y, float angle, Graphics g) {
        // Needle pivot (52, 368) -> Tip (52 + cos, 368 - sin)
        g.drawLine(52, 368, 52 + (int)(30 * Math.cos(angle * 3.1415927f / 180.0f)), 368 - (int)(30 * Math.sin(angle * 3.1415927f / 180.0f)));
    }
    /** Shared Sprite for all digit drawing. Avoids creating a new Sprite per digit. */
    private final static Sprite digitSprite = new Sprite(
        Assets.loadImage("/images/digitalnumber.png"), 11, 18);

}
