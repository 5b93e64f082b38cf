import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu: Play and Exit, and the best score.
 *
 * UP and DOWN move the selection and FIRE presses the selected button; a tap presses the button
 * under it.
 */
public final class MenuScreen extends GameView {

    public static final byte PLAY = 0;
    public static final byte EXIT = 1;

    /** The Exit sheet, loaded on the first start and reused by later menus. */
    private static Image exitImage;

    private Main midlet;
    private SpriteButton[] buttons;
    private int selected;
    private int bestScore;

    /**
     * @param firstStart true when the MIDlet starts, false when a ride has ended.
     * @param midlet     The MIDlet.
     */
    public MenuScreen(boolean firstStart, Main midlet) {
        this.midlet = midlet;
        if (firstStart) {
            exitImage = Assets.loadImage("/images/exit.png");
        }
        this.buttons = new SpriteButton[] {
            new SpriteButton("/images/play.png", PLAY, 84, 120, 72, 92),
            new SpriteButton(exitImage, EXIT, 84, 240, 72, 92)
        };
        this.buttons[0].selected = true;
        this.bestScore = GameScreen.readBestScore();

        this.frameDelay = 50;
        new Thread(this).start();
    }

    protected final void tick() {}

    protected final void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                select(Math.max(0, this.selected - 1));
                break;
            case DOWN:
                select(Math.min(this.buttons.length - 1, this.selected + 1));
                break;
            case FIRE:
                press(this.buttons[this.selected]);
                break;
        }
    }

    protected final void pointerPressed(int x, int y) {
        for (int i = 0; i < this.buttons.length; i++) {
            if (this.buttons[i].contains(x, y)) {
                press(this.buttons[i]);
                return;
            }
        }
    }

    private void select(int index) {
        this.buttons[this.selected].selected = false;
        this.selected = index;
        this.buttons[this.selected].selected = true;
    }

    private void press(SpriteButton button) {
        switch (button.getKind()) {
            case PLAY:
                this.midlet.gotoGame();
                break;
            case EXIT:
                stop();
                this.midlet.destroyApp(true);
                this.midlet.notifyDestroyed();
                break;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0x202040);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].paint(g);
        }
        Assets.drawNumber(String.valueOf(this.bestScore), 0, 0, g);
    }
}
