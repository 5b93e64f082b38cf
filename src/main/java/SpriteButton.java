import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * SpriteButton represents a single tappable button in the game's menu system.
 *
 * Each button shows a sprite sheet with two frames:
 *   - Frame 0: Normal (unselected) state
 *   - Frame 1: Selected (currently active/highlighted) state
 */
public final class SpriteButton {

    /** The sprite used to render this button's visual appearance. */
    private Sprite sprite;

    /** Horizontal position of the button on screen. */
    private int x;

    /** Vertical position of the button on screen. */
    private int y;

    /** Width of the button's frame in pixels. */
    private int width;

    /** Height of the button's frame in pixels. */
    private int height;

    /** Whether this button is currently in its selected (active) state. */
    public boolean selected = false;

    /** The action type assigned to this button. */
    private byte kind;

    /**
     * Creates a button by loading its sprite image from a file path.
     *
     * @param path       Path to the sprite sheet image resource.
     * @param kind       The action type for this button.
     * @param x          Horizontal screen position.
     * @param y          Vertical screen position.
     * @param buttonWidth  Width of each sprite frame in pixels.
     * @param buttonHeight Height of each sprite frame in pixels.
     */
    public SpriteButton(String path, byte kind, int x, int y, int buttonWidth, int buttonHeight) {
        // All fields are set before the Sprite is built, because the Sprite reads this.width and
        // this.height as its frame size. The image must split evenly into frames of that size, or
        // the Sprite constructor throws IllegalArgumentException.
        this.x = x;
        this.y = y;
        this.width = buttonWidth;
        this.height = buttonHeight;
        this.kind = kind;
        // Load the sprite sheet from the specified path
        this.sprite = new Sprite(Assets.loadImage(path), this.width, this.height);
    }

    /**
     * Creates a button using a pre-loaded image.
     * Uses fixed frame dimensions of 72x92.
     *
     * @param img    Pre-loaded sprite sheet image.
     * @param kind   The action type for this button.
     * @param x      Horizontal screen position.
     * @param y      Vertical screen position.
     * @param bw     Unused.
     * @param bh     Unused.
     */
    public SpriteButton(Image img, byte kind, int x, int y, int bw, int bh) {
        this.x = x;
        this.y = y;
        // The frame size is fixed here whatever bw and bh are, so the image passed in must be laid
        // out in 72x92 frames.
        this.width = 72;
        this.height = 92;
        this.kind = kind;
        // The sheet needs at least two frames, because paint selects frame 1 whenever selected is
        // true.
        this.sprite = new Sprite(img, this.width, this.height);
    }

    /**
     * Returns the action type assigned to this button.
     *
     * @return Button kind byte.
     */
    public final byte getKind() {
        return this.kind;
    }

    /**
     * Draws the button on screen.
     * Sets the sprite frame based on selection state (0=normal, 1=selected),
     * positions it at (this.x, this.y), and paints it.
     *
     * @param g The Graphics context to draw onto.
     */
    public final void paint(Graphics g) {
        // Frame 1 = selected (highlighted), frame 0 = normal
        this.sprite.setFrame(this.selected ? 1 : 0);
        this.sprite.setPosition(this.x, this.y);
        this.sprite.paint(g);
    }

    /**
     * Checks if a screen coordinate falls within this button's bounds.
     * Uses exclusive boundaries (strictly greater/less than edges).
     *
     * @param px The X coordinate to test.
     * @param py The Y coordinate to test.
     * @return true if the point is inside the button's bounding box.
     */
    public final boolean contains(int px, int py) {
        // With x=10 and width=72, only px from 11 to 81 counts. A tap exactly on 10 or 82 misses.
        if (px > this.x && px < this.x + this.width &&
            py > this.y && py < this.y + this.height) {
            return true;
        }
        return false;
    }
}
