/*
 * Prepares the app's record store, shows the menu and runs a GcTask once a second. The store must
 * hold exactly one record, or it is rebuilt. Screen switches go through gotoMainMenu and gotoGame.
 * Each stops the current screen's loop before creating and showing the next one. The timer is
 * cancelled on pause and on destroy.
 */
import com.nokia.mid.ui.DeviceControl;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Main extends MIDlet {

    public static final int SCREENSIZE_WIDTH 	 = 240;
    public static final int SCREENSIZE_HEIGHT  = 400;

    public static final String RMS = "openitvnmoto3d";
    public Display display;

    private GameView currentScreen;
    private Timer timer;

    public void startApp() {
        DeviceControl.setLights(0, 100);

        try {
            RecordStore rs = RecordStore.openRecordStore(RMS, true);
            // Any count other than one, such as zero on a first run, deletes the store and
            // recreates it with a single record holding the text "0".
            if(rs.getNumRecords() != 1) {
                // fix broken or empty record store
                rs.closeRecordStore();
                RecordStore.deleteRecordStore(RMS);

                rs = RecordStore.openRecordStore(RMS, true);
                byte[] data = "0".getBytes();
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        }
        catch (RecordStoreException e) {
        }

        display = Display.getDisplay(this);
        currentScreen = new MenuScreen(true, this);
        display.setCurrent(currentScreen);

        timer = new Timer();
        // Runs immediately, then every 1000 ms.
        timer.schedule(new GcTask(this), 0, 1000);
    }

    public void pauseApp() {
        // A cancelled Timer cannot be rescheduled, so startApp builds a new one when the app
        // starts again.
        timer.cancel();
    }

    public void destroyApp(boolean unconditional) {
        timer.cancel();
        // Only a current screen of exactly class GameScreen is stopped here.
        if (GameScreen.class == currentScreen.getClass()) {
            currentScreen.stop();
        }
    }

    public void gotoMainMenu() {
        currentScreen.stop();
        currentScreen = null;

        currentScreen = new MenuScreen(false, this);
        display.setCurrent(currentScreen);
    }

    public void gotoGame() {
        currentScreen.stop();
        currentScreen = null;

        currentScreen = new GameScreen(this);
        display.setCurrent(currentScreen);
    }
}
