/*
 * Checks that the three-picture editor pastes strokes from pictures two and three onto picture
 * one. The pictures are solid red, blue and green, so each output pixel shows which picture it
 * came from.
 */
package fenvarex.plexima.clonecamera;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Best_Photo_Editing_For_ThreePictureTest {
	static final int RED = 0xFFFF0000;
	static final int BLUE = 0xFF0000FF;
	static final int GREEN = 0xFF00FF00;

	@Test
	public void nextPastesPartsOfPicturesTwoAndThreeOntoPictureOne() throws Exception {
		Best_Photo_Editing_For_ThreePicture editor = TestPictures.startEditor(
				Best_Photo_Editing_For_ThreePicture.class, RED, BLUE, GREEN);
		// This loop is drawn before any thumbnail is picked, and the check below expects blue
		// inside it, so this stroke takes from picture two.
		TestPictures.drawLoop(TestPictures.layer(editor), 60, 80, 30);
		GridView thumbnails = (GridView) editor.findViewById(R.id.gv);
		View third = thumbnails.getChildAt(2);
		// Picks the third thumbnail; layer() then returns the edit area's last child, which
		// receives the next strokes.
		thumbnails.performItemClick(third, 2, thumbnails.getItemIdAtPosition(2));
		TestPictures.drawLoop(TestPictures.layer(editor), 220, 150, 30);
		TestPictures.drawLoop(TestPictures.layer(editor), 60, 180, 20);
		// Undoes the loop round (60, 180), so that spot is expected to stay red.
		editor.findViewById(R.id.btn_undo_b).performClick();

		TestPictures.pressNext(editor);

		Bitmap saved = TestPictures.tempImage();
		assertEquals(BLUE, saved.getPixel(60, 80));
		assertEquals(GREEN, saved.getPixel(220, 150));
		// (250, 30) lies outside every loop drawn.
		assertEquals(RED, saved.getPixel(250, 30));
		assertEquals(RED, saved.getPixel(60, 180));

		// Next again, as after the share screen returns, with storage gone meanwhile
		TestPictures.storageGone(new File(TestPictures.tempclone(), "temp_img.png"));
		assertNotNull(TestPictures.pressNext(editor));
	}
}
