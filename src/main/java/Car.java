import java.io.IOException;
import java.util.Vector;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

/**
 * A traffic car in lane 0 (x -220) or lane 1 (x 220). It starts at depth -10000, moves toward
 * larger depth, and is recycled once past 700.
 */
public class Car {

    private float relativeSpeed;
    private float speed;
    private float depth;
    private float posX;
    private int modelIndex;
    private int lane;
    private BoundingBox bounds;

    private Group group;
    private World world;
    private GameScreen game;

    private boolean changing;
    private boolean ready;

    private int lateralStep;
    private float tilt;
    private int changeFrame;
    private int changeFrames;

    public final int getLane() { return lane; }

    public final float getDepth() { return depth; }

    public final boolean getReady() { return ready; }

    /**
     * Set vars, pick a random model, load its mesh and bounds.
     */
    public Car(int lane, int speed, World world, GameScreen game) {
        depth = -10000;
        group = new Group();
        changing = false;
        ready = true;
        changeFrame = 0;

        this.game = game;
        this.world = world;

        this.lane = lane;
        // Only lanes 0 and 1 set posX. Any other value leaves posX at 0.
        switch (this.lane) {
            case 0:
                posX = -220f;
                break;
            case 1:
                posX = 220f;
                break;
        }

        this.speed = speed;
        // The model index is 0..2, matching the three bounds cases. Each box is centred on posX
        // and depth; for example, model 0 spans posX-150..posX+150 and depth-300..depth+300.
        modelIndex = RandomUtil.random.nextInt(3);
        Mesh car = this.game.getMesh(modelIndex);

        switch (modelIndex) {
            case 0:
                bounds = new BoundingBox(posX - 150, depth - 300, 300, 600);
                break;
            case 1:
                bounds = new BoundingBox(posX - 150, depth - 280, 300, 560);
                break;
            case 2:
                bounds = new BoundingBox(posX - 130, depth - 220, 260, 460);
                break;
        }

        // set starting point
        group.addChild(car);
        group.setTranslation(posX, 40f, depth);
        this.world.addChild(group);
    }

    public Car() {}

    public final void updateSpeed() {
        // For example, track speed 30 and car speed 20 give a depth increase of 30 per frame.
        relativeSpeed = (this.game.getSpeed() - speed) * 3;
    }

    /**
     * Per-frame logic: movement, traffic, lane change and collision.
     */
    public final void update() {

        if (relativeSpeed < 0) {
            System.out.println("WARNING: Car run faster bike (in Car).");
        }
        else if (relativeSpeed == 0) {
            System.out.println("WARNING: The velocity is not set (in Car).");
        }

        // The bounds' y axis follows depth, so both must move by the same amount.
        depth += relativeSpeed;
        bounds.move(0, relativeSpeed);

        group.setTranslation(posX, 0f, depth);

        // remove and recycle if car past far plane
        if (depth > 700) {
            world.removeChild(group);
            game.recycle(this);
            game.onLaneEvent();
        }

        // check if car in our way; only the next car sharing our lane decides
        Vector cars = game.getCars();
        int myIndex = cars.indexOf(this);
        boolean inFront = false;
        // Only cars after this one in the vector are scanned. The first that shares the lane, or
        // any car when either is changing lanes, decides. It blocks only if it is ahead within
        // 2000 and slower.
        for (int i = myIndex; i < cars.size() - 1; i++) {
            Car other = (Car) cars.elementAt(i+1);
            if (other.lane == this.lane || other.changing || (other.lane != this.lane && this.changing)) {
                inFront = other.depth - this.depth < 0 && other.depth - this.depth > -2000 && other.speed < this.speed;
                break;
            }
        }
        if (inFront) {
            // reduce speed
            // While blocked the car loses 8 per frame, never dropping below the track minimum.
            // relativeSpeed is then recomputed.
            this.speed -= 8f;
            if (this.speed < game.getMinSpeed()) {
                this.speed = game.getMinSpeed();
            }
            this.updateSpeed();
        }

        // lane change logic
        if (changing) {
            changeLaneStep();
        }

        // collision detection
        BoundingBox playerBounds = game.getPlayerBounds();
        // Axis-aligned overlap test. The strict comparisons mean touching edges count as a
        // collision.
        boolean noCollision = bounds.getY() + bounds.getHeight() < playerBounds.getY() ||
            bounds.getY() > playerBounds.getY() + playerBounds.getHeight() ||
            bounds.getX() > playerBounds.getX() + playerBounds.getWidth() ||
            bounds.getX() + bounds.getWidth() < playerBounds.getX();
        if (!noCollision) {
            game.onCollision();
        }
    }

    public final void moveBack() {
        // Pushes the car back by its own share of relativeSpeed, speed * 3.
        depth -= speed * 3f;
        bounds.move(0, -speed * 3f);

        if (changing) {
            changeLaneStep();
        }

        group.setTranslation(posX, 0f, depth);
    }

    private void changeLaneStep() {
        changeFrame++;
        posX += lateralStep;
        bounds.move(lateralStep, 0f);
        group.translate(lateralStep, 0, 0);

        // tilt body
        if (changeFrame < 10) {
            group.postRotate(tilt, 0f, 1f, 0f);
        } else if (changeFrame > changeFrames - 10) {
            group.postRotate(-tilt, 0f, 1f, 0f);
        }

        // lock position when reached lane
        if (posX <= -220) {
            game.onLaneEvent();
            bounds.move(-220 - posX, 0f);
            posX = -220;
            lane = 0;
            changing = false;
        }
        else if (posX >= 220) {
            game.onLaneEvent();
            bounds.move(220 - posX, 0f);
            posX = 220;
            lane = 1;
            changing = false;
        }
    }

    public final void startLaneChange(int speed) {
        // A change covers the 440 units between lanes. Speed 10 gives 44 frames. Speed 0 throws
        // ArithmeticException.
        changeFrames = 440 / speed;
        changeFrame = 0;

        if (this.lane == 0) this.lateralStep = speed;
        else this.lateralStep = -speed;
        // For example, speed 10 from lane 0 gives step 10 and tilt -0.4 degrees per frame.
        tilt = this.lateralStep * -0.4f / 10;

        changing = true;
        // ready is not set back to true anywhere in this class.
        ready = false;
    }

    public final void remove() {
        world.removeChild(group);
    }

    //--------------------------------------------------------------
    // Helper methods
    //--------------------------------------------------------------

    /**
     * Helper method to load a Mesh (ignoring other object types) from
     * a specified binary file.
     *
     * @param fileName The name of the real resource to load
     * @return The first Mesh object in the file, translation set to origin
     */
    public static Mesh loadMesh(String fileName) {
        try {
            Object3D[] loaded = Loader.load(fileName);
            // Only the first loaded object is used. Anything else in the file is ignored.
            if (!(loaded[0] instanceof Mesh)) {
                throw new RuntimeException("Resource " + fileName + " is not a valid type!");
            }
            Mesh mesh = (Mesh) loaded[0];

            mesh.setTranslation(0.0f, 0.0f, 0.0f);

            return mesh;
        }
        catch (IOException e) {
            throw new RuntimeException("Can't load resource file: " + fileName + " (" + e.getMessage() + ")");
        }
    }

    /**
     * Helper method to load a World from a specified binary file.
     *
     * @param fileName The name of the real resource to load
     * @return The first World object in the file
     */
    public static World loadWorld(String fileName) {
        Object3D[] worldArray;

        try {
            worldArray = Loader.load(fileName);
        }
        catch (IOException e) {
            throw new RuntimeException("Can't load resource file: " + fileName + " (" + e.getMessage() + ")");
        }

        // Loop through everything to find a World object
        for (int i = 0; i < worldArray.length; i++) {
            if (worldArray[i] instanceof World) {
                return (World)worldArray[i];
            }
        }
        throw new RuntimeException("Can't find world in resource file: " + fileName);
    }

    /**
     * Helper method to duplicate a Node from a specified World.
     *
     * @param childIndex The index of the child to duplicate
     * @param inWorld The World (group) contain objects
     * @return The duplicate node, translation set to origin
     */
    public static Node cloneChild(int childIndex, World inWorld) {
        Node node = inWorld.getChild(childIndex);
        // The translation is reset on the source node before duplicating, so the node inside the
        // world is moved to the origin as well.
        node.setTranslation(0.0f, 0.0f, 0.0f);
        node = (Node) node.duplicate();
        return node;
    }

}
