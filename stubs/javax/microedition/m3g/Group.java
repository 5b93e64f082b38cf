// Stand-in for the M3G (JSR 184) engine, which is not rebuilt: the members the game calls, nothing drawn.
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {

    private Vector children = new Vector();

    /**
     * @throws IllegalArgumentException if the node already has a parent
     */
    public void addChild(Node child) {
        if (child.parent != null) {
            throw new IllegalArgumentException("The node already has a parent");
        }
        child.parent = this;
        this.children.addElement(child);
    }

    /**
     * A node that is not a child of this group is ignored.
     */
    public void removeChild(Node child) {
        if (this.children.removeElement(child)) {
            child.parent = null;
        }
    }

    public Node getChild(int index) {
        return (Node) this.children.elementAt(index);
    }

    /**
     * The copy holds copies of the children.
     */
    public Object3D duplicate() {
        Group copy = (Group) super.duplicate();
        copy.children = new Vector();
        for (int i = 0; i < this.children.size(); i++) {
            copy.addChild((Node) getChild(i).duplicate());
        }
        return copy;
    }
}
