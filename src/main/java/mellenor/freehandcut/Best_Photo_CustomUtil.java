/*
 * Holds static buffers and bitmaps shared across classes; Best_Photo_UndoRedoView replaces
 * PointBuffer on each touch-down and appends move points to it.
 */
package mellenor.freehandcut;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Best_Photo_CustomUtil {
	public static ArrayList<Best_Photo_CustomPoint> PointBuffer = new ArrayList<Best_Photo_CustomPoint>();

	public static ArrayList<Best_Photo_CustomPoint> mPointBuffer = new ArrayList<Best_Photo_CustomPoint>();
	public static Bitmap bmp = null;
	public static Bitmap tempbitmap;


}
