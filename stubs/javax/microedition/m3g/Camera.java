// Stand-in for the M3G (JSR 184) engine, which is not rebuilt: the members the game calls, nothing drawn.
package javax.microedition.m3g;

public class Camera extends Node {
}
