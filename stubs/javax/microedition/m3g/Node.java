// Stand-in for the M3G (JSR 184) engine, which is not rebuilt: the members the game calls, nothing drawn.
package javax.microedition.m3g;

public abstract class Node extends Transformable {

    /** The group that holds this node; a node has one parent at a time. */
    Group parent;

    /**
     * The copy has no parent.
     */
    public Object3D duplicate() {
        Node copy = (Node) super.duplicate();
        copy.parent = null;
        return copy;
    }
}
