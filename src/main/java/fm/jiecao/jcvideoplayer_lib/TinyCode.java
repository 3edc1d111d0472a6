/*
 * Holds process-wide mutable static coordinates, int and float, all starting at zero.
 */
package fm.jiecao.jcvideoplayer_lib;

public class TinyCode {
	public static int oldX = 0;
	public static int oldY = 0;
	public static float lastX = 0;
	public static float lastY = 0;
	public static float mTouchX;
	public static float mTouchY;
}
