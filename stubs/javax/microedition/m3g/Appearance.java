// Stand-in for the M3G (JSR 184) engine, which is not rebuilt: the members the game calls, nothing drawn.
package javax.microedition.m3g;

public class Appearance extends Object3D {

    private Material material = new Material();

    public Material getMaterial() {
        return this.material;
    }
}
