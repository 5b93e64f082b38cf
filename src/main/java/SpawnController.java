import javax.microedition.m3g.World;

/**
 * SpawnController controls the difficulty and pace of the game.
 *
 * It is responsible for:
 *   1. **Spawning traffic** from both the top lane (0) and bottom lane (1) on independent timers.
 *   2. **Locking a target car** for lane changes — selecting a suitable car and
 *      calling Car.startLaneChange().
 *
 * Difficulty scales through levels 1-10. Each higher level changes:
 *   - Spawn probability (spawnChance)
 *   - Max cars on screen (maxObjects)
 *   - Spawn timer intervals (spawnInterval/idleInterval)
 *   - Range passed to Car.startLaneChange() (minLaneChangeSpeed-maxLaneChangeSpeed)
 *   - Lane-change probability (laneChangeChance)
 *   - speedLimit
 *   - Car speed range (minCarSpeed/maxCarSpeed)
 *
 * spawnChance is passed to RandomUtil.roll() to decide whether a car spawns.
 */
public final class SpawnController {

    // Difficulty level (1 to 10)
    private int level;
    private int spawnChance;   // Spawn probability passed to RandomUtil.roll().

    // Max cars on screen, and spawn timers for the top and bottom lanes.
    private int maxObjects;
    /**
     * Both timers count down from spawnInterval or idleInterval. They lose game.getSpeed() * 0.3f
     * on each updateSpawns call.
     */
    private float topTimer;
    private float bottomTimer;
    private float spawnInterval;
    private float idleInterval;

    // Range passed to Car.startLaneChange().
    private int maxLaneChangeSpeed;
    private int minLaneChangeSpeed;

    // Lane-change probability.
    private float laneChangeChance;
    private boolean targetLocked = false;
    private float speedLimit;

    /**
     * Always 100 here; nothing in this class changes it.
     */
    private float speedCap = 100;

    private int minCarSpeed;
    private int maxCarSpeed;

    private World world;

    private GameScreen game;

    public final float getSpeedLimit() {
        return speedLimit;
    }

    public final float getSpeedCap() {
        return speedCap;
    }

    public final float getMinCarSpeed() {
        return minCarSpeed;
    }

    /**
     * Creates a new SpawnController for the given world and game.
     * Initialises all difficulty values to Level 1 defaults and sets
     * both spawn timers to 0.
     *
     * @param m3gWorld The M3G World the spawned cars are added to.
     * @param game The GameScreen providing shared resources.
     */
    public SpawnController(World m3gWorld, GameScreen game) {
        this.world  = m3gWorld;
        this.game   = game;
        /* Defaults set to level one. */
        this.level         = 1;
        this.spawnChance   = 48;
        this.maxObjects    = 2;
        this.spawnInterval = 2700;
        this.idleInterval  = 2100;
        this.maxLaneChangeSpeed = 8;
        this.minLaneChangeSpeed = 4;
        this.laneChangeChance = 0;
        this.speedLimit    = 60;
        this.minCarSpeed   = 47;
        this.maxCarSpeed   = 54;
        // Starting at 0 means the first updateSpawns call already tries to spawn on both lanes, as
        // long as the speed is not negative.
        this.bottomTimer   = 0;
        this.topTimer      = 0;
    }

    /**
     * Sets the difficulty to the given level (2-10).
     * Levels that are equal to or lower than the current level are rejected.
     *
     * @param newLevel The target level (must be greater than current level, max 10).
     * @return true if the level was updated, false if rejected.
     */
    public final boolean setLevel(int newLevel) {
        // Reject invalid levels: must be within 2-10 range, else return false
        if (newLevel > 10 || newLevel < 2) {
            // Level 1 comes only from the constructor. Because the level can only rise, going back
            // to an easier level needs a new controller.
            return false;
        }
        /* Only a higher level is accepted. */
        if (newLevel <= this.level) {
            // Levels may be skipped. A jump from 1 to 5 applies only the level 5 values, which
            // works because every case sets all fields.
            return false;
        }
        else {
            this.level = newLevel;
            // Every case assigns all ten difficulty fields. A case that leaves one out keeps the
            // value from the previous level. No default branch is needed, since 2 to 10 is checked
            // above.
            switch(this.level) {
                case 2 :
                    // Across the levels, spawnInterval falls from 2700 to 1000 and idleInterval
                    // from 2100 to 700. The car speed range slides down by one per level and stays
                    // 7 wide, from 47-54 at level 1 to 38-45 at level 10.
                    this.spawnChance   = 52;
                    this.maxObjects    = 2;
                    this.spawnInterval = 2600;
                    this.idleInterval  = 2000;
                    this.maxLaneChangeSpeed = 9;
                    this.minLaneChangeSpeed = 5;
                    this.laneChangeChance = 1;
                    this.speedLimit    = 62;
                    this.minCarSpeed   = 46;
                    this.maxCarSpeed   = 53;
                    break;
                case 3 :
                    this.spawnChance   = 56;
                    this.maxObjects    = 3;
                    this.spawnInterval = 2300;
                    this.idleInterval  = 1700;
                    this.maxLaneChangeSpeed = 10;
                    this.minLaneChangeSpeed = 7;
                    this.laneChangeChance = 1.5f;
                    this.speedLimit    = 64;
                    this.minCarSpeed   = 45;
                    this.maxCarSpeed   = 52;
                    break;
                case 4 :
                    this.spawnChance   = 59;
                    this.maxObjects    = 3;
                    this.spawnInterval = 2000;
                    this.idleInterval  = 1400;
                    this.maxLaneChangeSpeed = 11;
                    this.minLaneChangeSpeed = 8;
                    this.laneChangeChance = 2;
                    this.speedLimit    = 68;
                    this.minCarSpeed   = 44;
                    this.maxCarSpeed   = 51;
                    break;
                case 5 :
                    this.spawnChance   = 62;
                    this.maxObjects    = 4;
                    this.spawnInterval = 1800;
                    this.idleInterval  = 1300;
                    this.maxLaneChangeSpeed = 12;
                    this.minLaneChangeSpeed = 9;
                    this.laneChangeChance = 2.5f;
                    this.speedLimit    = 70;
                    this.minCarSpeed   = 43;
                    this.maxCarSpeed   = 50;
                    break;
                case 6 :
                    this.spawnChance   = 65;
                    this.maxObjects    = 4;
                    this.spawnInterval = 1500;
                    this.idleInterval  = 1200;
                    this.maxLaneChangeSpeed = 14;
                    this.minLaneChangeSpeed = 11;
                    this.laneChangeChance = 3;
                    this.speedLimit    = 72;
                    this.minCarSpeed   = 42;
                    this.maxCarSpeed   = 49;
                    break;
                case 7 :
                    this.spawnChance   = 68;
                    this.maxObjects    = 5;
                    this.spawnInterval = 1300;
                    this.idleInterval  = 1000;
                    this.maxLaneChangeSpeed = 15;
                    this.minLaneChangeSpeed = 12;
                    this.laneChangeChance = 3.5f;
                    this.speedLimit    = 74;
                    this.minCarSpeed   = 41;
                    this.maxCarSpeed   = 48;
                    break;
                case 8 :
                    this.spawnChance   = 72;
                    this.maxObjects    = 5;
                    this.spawnInterval = 1200;
                    this.idleInterval  = 900;
                    this.maxLaneChangeSpeed = 16;
                    this.minLaneChangeSpeed = 14;
                    this.laneChangeChance = 4;
                    this.speedLimit    = 76;
                    this.minCarSpeed   = 40;
                    this.maxCarSpeed   = 47;
                    break;
                case 9 :
                    this.spawnChance   = 76;
                    this.maxObjects    = 6;
                    this.spawnInterval = 1100;
                    this.idleInterval  = 800;
                    this.maxLaneChangeSpeed = 17;
                    this.minLaneChangeSpeed = 15;
                    this.laneChangeChance = 4.5f;
                    this.speedLimit    = 78;
                    this.minCarSpeed   = 39;
                    this.maxCarSpeed   = 46;
                    break;
                case 10 :
                    this.spawnChance   = 80;
                    this.maxObjects    = 6;
                    this.spawnInterval = 1000;
                    this.idleInterval  = 700;
                    this.maxLaneChangeSpeed = 18;
                    this.minLaneChangeSpeed = 15;
                    this.laneChangeChance = 5;
                    this.speedLimit    = 80;
                    this.minCarSpeed   = 38;
                    this.maxCarSpeed   = 45;
                    break;
            }
            return true;
        }
    }

    /**
     * Traffic spawner.
     * Each lane (top=0, bottom=1) has an independent timer. When a timer
     * expires, RandomUtil.roll(spawnChance) decides whether to spawn a car.
     * If the spawn fails, the timer is reset to idleInterval
     * instead of spawnInterval.
     * Spawn is suppressed if the car count has reached maxObjects.
     *
     * Timers drain by game.getSpeed() * 0.3f per call.
     */
    public final void updateSpawns() {
        /* Count down the top timer and see if it is time to spawn a car. */
        topTimer -= game.getSpeed() * 0.3f;
        // At speed 60 a timer drains 18 per call, so spawnInterval 2700 at level 1 lasts 150
        // calls.
        if (topTimer <= 0) {
            // The car count is tested first, so a full screen skips the roll. The timer then waits
            // only idleInterval before the next try.
            if ((game.getCars().size() < maxObjects) && RandomUtil.roll(spawnChance)) {
                // Lane 0 is the top lane. The speed is set before the car joins the list.
                Car car = new Car(0, RandomUtil.nextInt(minCarSpeed, maxCarSpeed), world, game);
                car.updateSpeed();
                game.getCars().addElement(car);
                // If successful Spawn, redefine timers.
                this.topTimer = spawnInterval;
            } else {
                this.topTimer = idleInterval;
            }
        }
        // Same logic as above
        bottomTimer -= game.getSpeed() * 0.3f;
        // The count is read again here, so a car just added on the top lane counts. Both lanes
        // together never push the list past maxObjects.
        if (bottomTimer <= 0) {
            if ((game.getCars().size() < maxObjects) && RandomUtil.roll(spawnChance)) {
                Car car = new Car(1, RandomUtil.nextInt(minCarSpeed, maxCarSpeed), world, game);
                car.updateSpeed();
                game.getCars().addElement(car);
                this.bottomTimer = spawnInterval;
            } else {
                this.bottomTimer = idleInterval;
            }
        }
    }
    /**
     * Lane-change target locker. Attempts to select a random car and start
     * a lane change if all checks pass.
     *
     * Checks:
     *   1. No target is currently locked (targetLocked guard).
     *   2. Car list is not empty.
     *   3. Probability roll against laneChangeChance succeeds.
     *   4. Selected car is ready.
     *   5. Selected car's depth is within -8000 to 0.
     *   6. No car in a different lane is within 1600 depth units.
     *
     * If all checks pass, calls Car.startLaneChange() with a value in
     * minLaneChangeSpeed-maxLaneChangeSpeed, then marks targetLocked = true.
     */
    public final void lockTarget() {
        // Only one lane change runs at a time. The lock holds until unlockTarget is called.
        if (!targetLocked) { // False = No existing Target
            // The random index below needs a non-empty list.
            if (game.getCars().isEmpty())
            {return;}
            if (RandomUtil.roll(laneChangeChance)) {
                // Random one of the car in list.
                int index = RandomUtil.random.nextInt(game.getCars().size());
                // Take out the target.
                Car targeted = (Car)game.getCars().elementAt(index);

                // Skip cars that are not ready.
                if (!targeted.getReady()) {
                    // A failed check returns without locking. The next call rolls again and may
                    // pick another car; there is no retry within one call.
                    return;
                }
                /* Reject targets outside the depth range -8000 to 0. */
                if (targeted.getDepth() < -8000 || targeted.getDepth() > 0) {
                    // Both ends are allowed: depth -8000 and depth 0 pass.
                    return;
                }
                // Only cars in other lanes can block, however close a same-lane car is. With the
                // target at -3000, a car at -4500 (gap 1500) blocks it, but one at -4600 (gap
                // 1600) does not.
                for (int i = 0; i < game.getCars().size(); ++i) {
                    if (i != index) {
                        Car followed = (Car)game.getCars().elementAt(i);
                        if (followed.getLane() != targeted.getLane()) {
                            if ((Math.abs(followed.getDepth() - targeted.getDepth())) < 1600) {
                                return;
                            }
                        }
                    }
                }
                // At level 1 the value passed lies in the 4 to 8 range.
                targeted.startLaneChange(RandomUtil.nextInt(minLaneChangeSpeed, maxLaneChangeSpeed));
                targetLocked = true;
            }
        }
    }

    /** Releases the lane-change lock so the next lockTarget() call can succeed. */
    public final void unlockTarget() {
        targetLocked = false;
    }
}
