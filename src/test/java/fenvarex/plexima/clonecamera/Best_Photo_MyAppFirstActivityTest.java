/*
 * Plays a two-photo series from the start screen, with the test acting as the camera: it writes a
 * small PNG to each requested output and returns RESULT_OK. It then checks that the two-picture
 * editor receives those paths in capture order.
 */
package fenvarex.plexima.clonecamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Best_Photo_MyAppFirstActivityTest {

	@Test
	public void twoPhotosOpenTheTwoPictureEditor() throws Exception {
		Robolectric.setupContentProvider(TestPictures.MediaStoreProvider.class, MediaStore.AUTHORITY);
		Best_Photo_MyAppFirstActivity start = Robolectric.setupActivity(Best_Photo_MyAppFirstActivity.class);
		assertEquals("Two Pictures", ((Button) start.findViewById(R.id.btn_two)).getText().toString());
		assertEquals("Three Pictures", ((Button) start.findViewById(R.id.btn_three)).getText().toString());
		assertEquals("My Work", ((Button) start.findViewById(R.id.btn_mywork)).getText().toString());

		ShadowActivity shadow = shadowOf(start);
		start.findViewById(R.id.btn_two).performClick();
		ArrayList<String> taken = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
			Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Each output must be an Image- file in tempclone; on failure, the assertion message
			// shows the actual path.
			assertTrue(output.getPath(), output.getPath().startsWith(TestPictures.tempclone() + "/Image-"));
			TestPictures.writePng(output.getPath(), 0xFF00FF00, 8, 8);
			taken.add(output.getPath());
			// a person takes a while over each photo
			shadowOf(start.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			// An empty result intent is enough, since the start screen reads only the result code
			// and the path it saved itself.
			shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		}

		Intent editor = shadow.getNextStartedActivity();
		assertEquals(Best_Photo_Editing_For_twoPicture.class.getName(), editor.getComponent().getClassName());
		// List equality also checks order, so picture one must be the first photo taken.
		assertEquals(taken, editor.getStringArrayListExtra("PicList"));
	}
}
