/*
 * Covers the two-picture editor's Next and Back paths, the drawing layer's undo, redo and eraser
 * on their own, and the sample-size helper.
 */
package fenvarex.plexima.clonecamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import mellenor.freehandcut.Best_Photo_UndoRedoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Best_Photo_Editing_For_twoPictureTest {
	static final int RED = 0xFFFF0000;
	static final int BLUE = 0xFF0000FF;

	@Test
	public void nextPastesTheEncircledPartOfPictureTwoOntoPictureOne() throws Exception {
		Best_Photo_Editing_For_twoPicture editor = TestPictures.startEditor(
				Best_Photo_Editing_For_twoPicture.class, RED, BLUE);
		// Draws a square loop from (30, 50) to (90, 110); (60, 80) is its centre, away from the
		// stroke itself.
		TestPictures.drawLoop(TestPictures.layer(editor), 60, 80, 30);

		Intent next = TestPictures.pressNext(editor);

		Bitmap saved = TestPictures.tempImage();
		assertEquals(BLUE, saved.getPixel(60, 80));
		assertEquals(RED, saved.getPixel(250, 30));
		assertEquals(Best_Photo_ImageSaveShareActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(new File(TestPictures.tempclone(), "temp_img.png").getPath(),
				Uri.parse(next.getStringExtra("imguri")).getPath());
		// Next again, as after the share screen returns
		assertNotNull(TestPictures.pressNext(editor));

		editor.findViewById(R.id.btn_back).performClick();
		assertEquals(Best_Photo_MyAppFirstActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nextWithoutStorageStillOpensTheShareScreen() throws Exception {
		Best_Photo_Editing_For_twoPicture editor = TestPictures.startEditor(
				Best_Photo_Editing_For_twoPicture.class, RED, BLUE);
		// Uses the first picture's own file as the storage root; Next is still expected to start
		// the next screen.
		TestPictures.storageGone(new File(editor.picpath.get(0)));
		assertNotNull(TestPictures.pressNext(editor));
	}

	@Test
	public void layerUndoRedoAndEraser() {
		Best_Photo_UndoRedoView layer = new Best_Photo_UndoRedoView(RuntimeEnvironment.getApplication());
		layer.layout(0, 0, 200, 200);
		TestPictures.drawLoop(layer, 50, 50, 30);
		// (50, 50) is the loop's centre and not on the stroke, so a drawn alpha there means the
		// closed loop is filled.
		assertTrue(alphaAt(layer, 50, 50) > 0);
		layer.onClickUndo();
		assertEquals(0, alphaAt(layer, 50, 50));
		layer.onClickRedo();
		assertTrue(alphaAt(layer, 50, 50) > 0);

		layer.onClickUndo();
		// This new stroke comes after an undo, and the redo that follows is expected to bring
		// nothing back, so (50, 50) stays clear.
		TestPictures.drawLoop(layer, 140, 140, 40);
		layer.onClickRedo();
		assertEquals(0, alphaAt(layer, 50, 50));
		assertTrue(alphaAt(layer, 140, 140) > 0);

		// Mode 1 erases. The loop of half-side 15 clears (140, 140), while (103, 140) lies inside
		// the earlier loop (100 to 180) but outside the erased one (125 to 155), so it keeps its
		// colour.
		layer.setMode(1);
		TestPictures.drawLoop(layer, 140, 140, 15);
		assertEquals(0, alphaAt(layer, 140, 140));
		assertTrue(alphaAt(layer, 103, 140) > 0);
	}

	private static int alphaAt(View layer, int x, int y) {
		// The bitmap starts transparent, so alpha 0 means the layer drew nothing at that point.
		Bitmap drawn = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
		layer.draw(new Canvas(drawn));
		return Color.alpha(drawn.getPixel(x, y));
	}

	@Test
	public void sampleSizeHalvesWhileBothSidesStayAboveTheRequest() {
		BitmapFactory.Options source = new BitmapFactory.Options();
		source.outWidth = 4000;
		source.outHeight = 3000;
		// Halving 4000 x 3000 once gives 2000 x 1500, still above 1000 x 750 on both sides; a
		// second halving would only reach 1000 x 750, so 2 is expected. 800 x 600 is already below
		// the request, which gives 1.
		assertEquals(2, Best_Photo_Editing_For_ThreePicture.calculateInSampleSize(source, 1000, 750));
		source.outWidth = 800;
		source.outHeight = 600;
		assertEquals(1, Best_Photo_Editing_For_ThreePicture.calculateInSampleSize(source, 1000, 750));
	}
}
