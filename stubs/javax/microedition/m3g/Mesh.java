// Stand-in for the M3G (JSR 184) engine, which is not rebuilt: the members the game calls, nothing drawn.
package javax.microedition.m3g;

/**
 * A blank model with one submesh; its copy shares its Appearance.
 */
public class Mesh extends Node {

    private Appearance appearance = new Appearance();

    public Appearance getAppearance(int index) {
        return this.appearance;
    }
}
