// Stand-in for the M3G (JSR 184) engine, which is not rebuilt: the members the game calls, nothing drawn.
package javax.microedition.m3g;

/**
 * Nothing is drawn, so the transform is not kept.
 */
public abstract class Transformable extends Object3D {

    public void setTranslation(float tx, float ty, float tz) {}

    public void translate(float tx, float ty, float tz) {}

    public void postRotate(float angle, float ax, float ay, float az) {}

    public void setScale(float sx, float sy, float sz) {}
}
