package fenvarex.plexima.clonecamera;

/**
 * Size that a new Best_Photo_UndoRedoView copies into its width and height fields.
 */
public class Best_Photo_CloneImageEditor {
	/**
	 * Static, so one size holds for every layer made afterwards.
	 */
	public static int bWidth;
	public static int bHeight;
}
