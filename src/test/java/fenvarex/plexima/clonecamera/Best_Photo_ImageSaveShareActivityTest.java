/*
 * Follows one result through the share screen. The editor composes a picture, and the request
 * intent it starts is fed unchanged to the share screen. The share screen's Save result is handed
 * back to the editor, which writes the picture into CloneYourSelfCam, and a cancelled result sends
 * the editor on to My Work.
 */
package fenvarex.plexima.clonecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Best_Photo_ImageSaveShareActivityTest {

	@Test
	public void saveWritesTheResultIntoTheAppFolderShareSendsItAndCancelOpensMyWork() throws Exception {
		Best_Photo_Editing_For_twoPicture editor = TestPictures.startEditor(
				Best_Photo_Editing_For_twoPicture.class, 0xFFFF0000, 0xFF0000FF);
		TestPictures.drawLoop(TestPictures.layer(editor), 60, 80, 30);
		Intent request = TestPictures.pressNext(editor);

		// The screen is built from the editor's own request, so it uses the imguri that the editor
		// wrote.
		Best_Photo_ImageSaveShareActivity screen = Robolectric.buildActivity(
				Best_Photo_ImageSaveShareActivity.class, request).setup().get();
		ImageView shown = (ImageView) screen.findViewById(R.id.iv_result);
		// (60, 80) is inside the loop, so blue shows that the composed picture is displayed rather
		// than picture one alone.
		assertEquals(0xFF0000FF, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(60, 80));

		screen.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse(request.getStringExtra("imguri")), share.getParcelableExtra(Intent.EXTRA_STREAM));

		screen.findViewById(R.id.btn_save).performClick();
		ShadowActivity saved = shadowOf(screen);
		assertEquals(Activity.RESULT_OK, saved.getResultCode());
		// Delivers the saved result to the editor's onActivityResult as the answer to this
		// request.
		shadowOf(editor).receiveResult(request, saved.getResultCode(), saved.getResultIntent());
		File[] pictures = new File(Environment.getExternalStorageDirectory(), "CloneYourSelfCam").listFiles();
		// Exactly one file is expected, because the save makes a single new picture named img_
		// followed by digits.
		assertEquals(1, pictures.length);
		assertNotNull(BitmapFactory.decodeFile(pictures[0].getPath()));
		assertTrue(pictures[0].getName().matches("img_\\d+\\.png"));

		shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(Best_Photo_MyWorkActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}
}
