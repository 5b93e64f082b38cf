import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class GameView extends GameCanvas implements Runnable {

	public short frameDelay;
	protected boolean drawEnabled = true;
	private volatile boolean running = true;
	
	public GameView() {
		super(false);
		setFullScreenMode(true);
	}

	/**
	 * frameDelay is slept as milliseconds between frames and must be set positive before the
	 * thread starts.
	 */
	public void run() {
		if (frameDelay <= 0) {
			throw new RuntimeException("Error: FPS is not set!");
		}
		while (running) {
			tick();
			repaint();
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {
			}
		}
	}

	protected abstract void tick();

	public void stop() {
		drawEnabled = true;
		running = false;
	}
		
}
