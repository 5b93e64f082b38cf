/**
 * An axis-aligned box on the road plane: x runs across the road, y along it (depth).
 */
public final class BoundingBox {

    private float x;
    private float y;
    private float width;
    private float height;

    public BoundingBox(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Moves the box by dx across the road and dy in depth.
     */
    public final void move(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    public final float getX() { return this.x; }

    public final float getY() { return this.y; }

    public final float getWidth() { return this.width; }

    public final float getHeight() { return this.height; }
}
