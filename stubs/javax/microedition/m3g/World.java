// Stand-in for the M3G (JSR 184) engine, which is not rebuilt: the members the game calls, nothing drawn.
package javax.microedition.m3g;

public class World extends Group {

    /** Set by the Loader to the Camera that the file names among the world's children. */
    Camera activeCamera;

    public Camera getActiveCamera() {
        return this.activeCamera;
    }
}
