// Stand-in for the M3G (JSR 184) loader, which is not rebuilt: it reads the game's blank placeholder files.
package javax.microedition.m3g;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class Loader {

    /**
     * Reads the named resource, a placeholder that lists, as plain text, the M3G class names of
     * the blank objects that it stands for. One object is made per word, in order; a World takes
     * the Nodes named after it as its children, and a Camera among them as its active camera.
     *
     * @return the objects that are nobody's child
     * @throws IOException if the resource is missing or names an unknown class
     */
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("Resource not found: " + name);
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        for (int n; (n = in.read(buffer)) != -1; ) {
            text.write(buffer, 0, n);
        }
        in.close();

        Vector roots = new Vector();
        World world = null;
        StringTokenizer words = new StringTokenizer(text.toString());
        while (words.hasMoreTokens()) {
            String word = words.nextToken();
            Object3D object;
            if (word.equals("World")) {
                object = new World();
            } else if (word.equals("Camera")) {
                object = new Camera();
            } else if (word.equals("Group")) {
                object = new Group();
            } else if (word.equals("Mesh")) {
                object = new Mesh();
            } else {
                throw new IOException("Unknown object " + word + " in " + name);
            }
            if (world != null && object instanceof Node) {
                world.addChild((Node) object);
                if (object instanceof Camera) {
                    world.activeCamera = (Camera) object;
                }
            } else {
                roots.addElement(object);
                if (object instanceof World) {
                    world = (World) object;
                }
            }
        }
        Object3D[] loaded = new Object3D[roots.size()];
        roots.copyInto(loaded);
        return loaded;
    }
}
