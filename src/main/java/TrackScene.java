import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.World;

/**
 * 3D track and obstacle manager for the main gameplay scene.
 *
 * Responsibilities:
 *   - Builds the track scene graph: backdrop + left/right walls.
 *   - Creates 4 road segment groups for seamless infinite looping via Z reset.
 *   - Manages a reusable obstacle group (built once, added/removed from world).
 *   - Handles speed-based scrolling (advance) and deceleration (coast).
 *   - Notifies GameScreen when the obstacle passes or exits.
 */
public final class TrackScene {

    /** Reusable group containing the obstacle geometry. */
    private Group obstacleGroup = new Group();

    /** Current Z depth of the obstacle in world space. */
    private float obstacleZ;

    /** Whether the obstacle is currently displaying in the world. */
    private boolean obstacleActive = false;

    /** Array of 4 road segment groups that loop infinitely. */
    private Group[] segments;

    /** Current Z depth for each road section. */
    private float[] segmentZ;

    /** Road scroll speed in world units per frame (set by updateSpeed). */
    private float scrollSpeed;

    /** Reference to the global M3G world. */
    private World world;

    /** Reference to GameScreen so callbacks (onObstaclePassing, onObstacleExit) can be fired. */
    private GameScreen game;

    /**
     * Constructs and initialises the track scene.
     *
     * @param m3gWorld The global M3G world.
     * @param game     The GameScreen providing shared resources.
     */
    public TrackScene(World m3gWorld, GameScreen game) {
        this.world = m3gWorld;
        this.game  = game;
        buildScene();
    }

    /**
     * Builds the entire track scene graph.
     *
     * 1. Creates a template group (backdrop + right wall), then duplicates
     *    and mirrors the wall to create the left wall.
     * 2. Duplicates the template into 4 segment groups, distributed along Z=0,
     *    -3440, -6880, -10320, and adds them to the world.
     * 3. Pre-builds the obstacle group (player mesh + 4 obstacle meshes) for reuse.
     */
    private void buildScene() {
        // Single Land Template (Backdrop + Walls)
        Group template = new Group();
        // Only the four duplicates of this template are added to the world; the template itself
        // never is.
        template.addChild(game.getBackdrop());

        // Right Wall
        Mesh rightWall = game.getRoadMesh();
        rightWall.postRotate(-90, 0, 1, 0);
        rightWall.translate(700, 0, 0);
        // The left wall is duplicated after this colour is set, so it carries the same colour.
        rightWall.getAppearance(0).getMaterial().setColor(1024, 0xFF292D2E);
        template.addChild(rightWall);
        // Mirror Wall (Left)
        Mesh leftWall = (Mesh) rightWall.duplicate();
        // The copy starts with the right wall's rotation and its x of 700. Turning it 180 degrees
        // and moving it by -1400 puts it at x=-700, opposite the right wall.
        leftWall.postRotate(180, 0, 1, 0);
        leftWall.translate(-1400, 0, 0);
        template.addChild(leftWall);

        // segments
        this.segments = new Group[4];
        this.segmentZ   = new float[4];
        for (int i = 0; i < 4; i++) {
            segments[i] = (Group) template.duplicate();
            // The segments sit at 0, -3440, -6880 and -10320. Each gap equals the segment length,
            // so the road has no holes.
            segmentZ[i]    = -i * 3440;
            segments[i].setTranslation(0, 0, segmentZ[i]);
            world.addChild(segments[i]);
        }

        // Player Craft
        Mesh p = game.getPlayerMesh();
        p.setTranslation(8, -740, 0);
        p.setScale(0.56f, 0.56f, 0.56f);
        obstacleGroup.addChild(p);

        // Obstacles
        Mesh[] obstacles = new Mesh[4];
        obstacles[0] = game.getObstacleMesh();
        obstacles[0].translate(0, 40, -4000);
        obstacleGroup.addChild(obstacles[0]);

        for (int i = 1; i < 4; i++) {
            obstacles[i] = (Mesh) obstacles[i-1].duplicate();
            obstacles[i].translate(0, 0, -7970);
            obstacleGroup.addChild(obstacles[i]);
        }
    }

    /**
     * Recalculates the scroll speed based on the current speed.
     * The scrollSpeed is used in advance() and coast() to
     * translate the road segments and obstacle each frame.
     */
    public final void updateSpeed() {
        // At speed 60 the road moves 180 units per frame.
        scrollSpeed = game.getSpeed() * 3.0f;
    }

    /**
     * Advances the road scroll and obstacle position by one frame.
     *
     * Road segments: Each of the 4 segments scrolls towards +Z
     * by scrollSpeed. When a segment passes Z=2400, it is moved back by
     * 13760, placing it behind the farthest segment for seamless looping.
     *
     * Obstacle: Appears at Z=-10000 when GameScreen.getFrameCount() is a
     * positive multiple of 70, then moves toward +Z by scrollSpeed.
     * While Z > -2600, onObstaclePassing() fires. Past Z=40000,
     * onObstacleExit() fires and the obstacle is removed from the world.
     */
    public final void advance() {
        for (int i = 0; i < 4; i++) {
            segmentZ[i] += scrollSpeed;
            if (segmentZ[i] > 2400) {
                // Moving back 13760 keeps the 3440 spacing. A segment at 2500 goes to -11260,
                // behind the farthest one.
                segmentZ[i] -= 13760;  // 4 segments * 3440
            }
            segments[i].setTranslation(0, 0, segmentZ[i]);
        }

        if (!obstacleActive) {
            // Frame 0 is skipped. A new obstacle can only appear once the previous one has left,
            // on the next multiple of 70.
            if (game.getFrameCount() > 0 && game.getFrameCount() % 70 == 0) {
                world.addChild(obstacleGroup);
                obstacleZ      = -10000;
                obstacleGroup.setTranslation(0, 0, obstacleZ);
                obstacleActive = true;
            }
        } else {
            obstacleZ += scrollSpeed;
            obstacleGroup.setTranslation(0, 0, obstacleZ);

            if (obstacleZ > 40000) {
                if (obstacleActive) {
                    game.onObstacleExit();
                    world.removeChild(obstacleGroup);
                    obstacleActive = false;
                }
            } else if (obstacleZ > -2600) {
                game.onObstaclePassing();
            }
        }
    }

    /**
     * Decelerates and advances the track.
     * Unlike advance(), coast() reduces scrollSpeed by a fraction of the
     * current speed each frame until it reaches 0.
     *
     * An active obstacle keeps moving with the remaining scrollSpeed,
     * but is not removed here.
     */
    public final void coast() {
        if (scrollSpeed > 0) {
            // If speed stays constant, scrollSpeed starts at three times speed and loses a tenth
            // of speed each call, so it reaches zero after about 30 calls.
            scrollSpeed -= game.getSpeed() * 0.1f;
        } else {
            scrollSpeed = 0;
        }

        for (int i = 0; i < 4; i++) {
            segmentZ[i] += scrollSpeed;
            if (segmentZ[i] > 2400) segmentZ[i] -= 13760;
            segments[i].setTranslation(0, 0, segmentZ[i]);
        }

        // coast neither brings in a new obstacle nor removes the current one.
        if (obstacleActive) {
            obstacleZ += scrollSpeed;
            obstacleGroup.setTranslation(0, 0, obstacleZ);
            if (obstacleZ > -2600) game.onObstaclePassing();
        }
    }

    /**
     * Removes the obstacle group and road segments from the global M3G world.
     */
    public final void removeFromWorld() {
        // The obstacle group is removed here whether or not it is active.
        world.removeChild(obstacleGroup);
        for (int i = 0; i < 4; i++) {
            world.removeChild(segments[i]);
        }
    }
}
