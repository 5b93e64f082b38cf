/*
 * A TimerTask that requests a garbage collection each time it runs.
 */
import java.util.TimerTask;

final class GcTask extends TimerTask {

    GcTask(Main midlet) {}

    public final void run() {
        System.gc();
    }

}
