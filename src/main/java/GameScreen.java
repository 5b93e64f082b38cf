import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The ride: a motorbike on a two-lane road among the traffic.
 *
 * LEFT and RIGHT steer between the walls. Each car passed scores a point and each obstacle row
 * passed raises the level. Hitting a car, or covering the centre line while an obstacle row
 * passes, crashes the bike: the road coasts to a stop, the best score is kept and the menu comes
 * back.
 */
public final class GameScreen extends GameView {

    /** Sideways move of the rider per frame while LEFT or RIGHT is held. */
    private static final float STEER_STEP = 20;

    /** The walls stand at -WALL_X and WALL_X; the rider's bounds stay between them. */
    private static final float WALL_X = 700;

    /**
     * TrackScene.coast starts from three times the speed and takes a tenth of the speed off each
     * frame, so the road has stopped after 30 frames.
     */
    private static final int COAST_FRAMES = 30;

    private Main midlet;
    private World world;
    private Node backdrop;
    private Mesh roadMesh;
    private Mesh playerMesh;
    private Mesh obstacleMesh;
    private Mesh[] carModels = new Mesh[3];

    private Vector cars = new Vector();
    /** The rider, on the centre line and short of depth 700, where cars leave. */
    private BoundingBox playerBounds = new BoundingBox(-40, 400, 80, 200);

    private TrackScene track;
    private SpawnController spawner;

    private float speed;
    private int level = 1;
    private int score;
    private int frameCount;
    private boolean crashed;
    private int coastFrame;

    /**
     * Loads the scene, builds the track and the spawner, and starts the ride's thread.
     */
    public GameScreen(Main midlet) {
        this.midlet = midlet;
        this.world = Car.loadWorld("/models/world.m3g");
        // Child 0 of the world is its camera, child 1 the backdrop.
        this.backdrop = Car.cloneChild(1, this.world);
        this.roadMesh = Car.loadMesh("/models/road.m3g");
        this.playerMesh = Car.loadMesh("/models/bike.m3g");
        this.obstacleMesh = Car.loadMesh("/models/obstacle.m3g");
        for (int i = 0; i < this.carModels.length; i++) {
            this.carModels[i] = Car.loadMesh("/models/car" + i + ".m3g");
        }

        this.track = new TrackScene(this.world, this);
        this.spawner = new SpawnController(this.world, this);
        setSpeed(this.spawner.getSpeedLimit());

        this.frameDelay = 50;
        new Thread(this).start();
    }

    public final Node getBackdrop() { return this.backdrop; }

    public final Mesh getRoadMesh() { return this.roadMesh; }

    public final Mesh getPlayerMesh() { return this.playerMesh; }

    public final Mesh getObstacleMesh() { return this.obstacleMesh; }

    /**
     * Returns a fresh copy of car model i, since a node joins one group only.
     */
    public final Mesh getMesh(int i) {
        return (Mesh) this.carModels[i].duplicate();
    }

    public final float getSpeed() { return this.speed; }

    /** The level's slowest car speed. */
    public final float getMinSpeed() { return this.spawner.getMinCarSpeed(); }

    public final Vector getCars() { return this.cars; }

    public final BoundingBox getPlayerBounds() { return this.playerBounds; }

    /** The frames ridden so far. */
    public final int getFrameCount() { return this.frameCount; }

    /**
     * Sets the rider's speed and lets the track and every car follow it.
     */
    private void setSpeed(float speed) {
        this.speed = speed;
        this.track.updateSpeed();
        for (int i = 0; i < this.cars.size(); i++) {
            ((Car) this.cars.elementAt(i)).updateSpeed();
        }
    }

    /**
     * A car that the rider has passed leaves the list and scores one point.
     */
    public final void recycle(Car car) {
        this.cars.removeElement(car);
        this.score++;
    }

    /** A lane change has ended: the next one may start. */
    public final void onLaneEvent() {
        this.spawner.unlockTarget();
    }

    /**
     * Each obstacle row passed raises the level by one, up to 10, and the speed follows it.
     */
    public final void onObstacleExit() {
        if (this.spawner.setLevel(this.level + 1)) {
            this.level++;
            setSpeed(this.spawner.getSpeedLimit());
        }
    }

    /**
     * The obstacle row stands on the centre line, x 0: a rider who covers it crashes.
     */
    public final void onObstaclePassing() {
        if (this.playerBounds.getX() <= 0 && this.playerBounds.getX() + this.playerBounds.getWidth() >= 0) {
            onCollision();
        }
    }

    public final void onCollision() {
        this.crashed = true;
    }

    protected final void tick() {
        if (!this.crashed) {
            steer(getKeyStates());
            this.track.advance();
            this.spawner.updateSpawns();
            this.spawner.lockTarget();
            // A passed car leaves the list in its update, so the list is walked from its end.
            for (int i = this.cars.size() - 1; i >= 0; i--) {
                ((Car) this.cars.elementAt(i)).update();
            }
            this.frameCount++;
        } else if (this.coastFrame < COAST_FRAMES) {
            this.track.coast();
            for (int i = 0; i < this.cars.size(); i++) {
                ((Car) this.cars.elementAt(i)).moveBack();
            }
            this.coastFrame++;
        } else {
            keepBestScore();
            for (int i = 0; i < this.cars.size(); i++) {
                ((Car) this.cars.elementAt(i)).remove();
            }
            this.track.removeFromWorld();
            this.midlet.gotoMainMenu();
        }
    }

    /**
     * Moves the rider, and the camera with it, sideways within the walls.
     */
    private void steer(int keys) {
        float dx = 0;
        if ((keys & LEFT_PRESSED) != 0) {
            dx = Math.max(-STEER_STEP, -WALL_X - this.playerBounds.getX());
        } else if ((keys & RIGHT_PRESSED) != 0) {
            dx = Math.min(STEER_STEP, WALL_X - this.playerBounds.getX() - this.playerBounds.getWidth());
        }
        if (dx != 0) {
            this.playerBounds.move(dx, 0);
            this.world.getActiveCamera().translate(dx, 0, 0);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        Graphics3D g3d = Graphics3D.getInstance();
        g3d.bindTarget(g);
        try {
            g3d.render(this.world);
        } finally {
            g3d.releaseTarget();
        }

        g.setColor(0xFFFFFF);
        // The needle turns from 180 degrees at a standstill to 0 at the speed cap.
        Assets.drawNeedle(0, 0, 180 - 180 * this.speed / this.spawner.getSpeedCap(), g);
        Assets.drawNumber(String.valueOf(this.score), 0, 0, g);
    }

    /**
     * Reads the best score, record 1 of the record store Main.RMS.
     *
     * @return The best score, or 0 when the store can't be read.
     */
    static int readBestScore() {
        try {
            RecordStore rs = RecordStore.openRecordStore(Main.RMS, true);
            int best = Integer.parseInt(new String(rs.getRecord(1)));
            rs.closeRecordStore();
            return best;
        }
        catch (RecordStoreException e) {
            return 0;
        }
    }

    /**
     * Only a score higher than the best replaces it.
     */
    private void keepBestScore() {
        if (this.score <= readBestScore()) {
            return;
        }
        try {
            RecordStore rs = RecordStore.openRecordStore(Main.RMS, true);
            byte[] data = String.valueOf(this.score).getBytes();
            rs.setRecord(1, data, 0, data.length);
            rs.closeRecordStore();
        }
        catch (RecordStoreException e) {
        }
    }
}
