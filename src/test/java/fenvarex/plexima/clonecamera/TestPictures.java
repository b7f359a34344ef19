package fenvarex.plexima.clonecamera;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import mellenor.freehandcut.Best_Photo_UndoRedoView;

import static org.robolectric.Shadows.shadowOf;

/** Pictures, strokes and editor starts shared by the tests. */
final class TestPictures {
	// larger than the edit area, as a camera's photos are
	static final int PICTURE_WIDTH = 640;
	/**
	 * 640x480 is 4:3, as many camera photos are.
	 */
	static final int PICTURE_HEIGHT = 480;

	/**
	 * The device's media store, which Intent asks to turn a capture's file:// output into its own
	 * URI for that file; this one answers with the file's URI, so a test sees where the photo goes.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Only call is used; the other operations answer nothing.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static File tempclone() {
		File dir = new File(Environment.getExternalStorageDirectory(), "tempclone");
		// Made here too, so a test can write photos before the app makes the folder.
		dir.mkdirs();
		return dir;
	}

	/**
	 * Writes a PNG of the given size and colour at path, black down its left eighth, so that a
	 * picture not rescaled to the edit area shows black further in.
	 */
	static String writePng(String path, int color, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// E.g. 640 wide gives a black band 80 px wide; 8 wide gives 1 px.
		new Canvas(bitmap).drawRect(0, 0, width / 8, height, new Paint()); // a new Paint fills black
		FileOutputStream fos = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		return path;
	}

	/** Starts an editor as the start screen does, with one solid-colour PNG per colour. */
	static <T extends Activity> T startEditor(Class<T> editor, int... colors) throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < colors.length; i++) {
			// Named like the start screen's photos, so the editors treat them alike; the .jpg name
			// holds PNG data, which the decoder reads by content.
			paths.add(writePng(new File(tempclone(), "Image-" + i + ".jpg").getPath(), colors[i], PICTURE_WIDTH,
					PICTURE_HEIGHT));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor)
				.putStringArrayListExtra("PicList", paths);
		ActivityController<T> controller = Robolectric.buildActivity(editor, intent).setup();
		// setup alone does not report window focus, which a device gives once the window shows.
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/** The newest drawing layer of the edit area. */
	static Best_Photo_UndoRedoView layer(Activity editor) {
		ViewGroup area = (ViewGroup) editor.findViewById(R.id.rl_imgeditforclone);
		// The last child is taken as the newest layer.
		return (Best_Photo_UndoRedoView) area.getChildAt(area.getChildCount() - 1);
	}

	/** Draws a closed square loop of half-side r round (cx, cy): down, moves, up. */
	static void drawLoop(View layer, float cx, float cy, float r) {
		// Five corners, the last repeating the first, so the path closes.
		float[][] corners = { { cx - r, cy - r }, { cx + r, cy - r }, { cx + r, cy + r }, { cx - r, cy + r },
				{ cx - r, cy - r } };
		shadowOf(Looper.getMainLooper()).idle(); // a finger comes after the layer is laid out
		// Every event carries the same time t.
		long t = SystemClock.uptimeMillis();
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, corners[0][0], corners[0][1], 0));
		for (int c = 1; c < corners.length; c++) {
			// Eight moves per side, e.g. r 30 gives steps of 7.5 px.
			for (int s = 1; s <= 8; s++) {
				float x = corners[c - 1][0] + (corners[c][0] - corners[c - 1][0]) * s / 8;
				float y = corners[c - 1][1] + (corners[c][1] - corners[c - 1][1]) * s / 8;
				layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
			}
		}
		// Up comes at the starting corner, closing the loop.
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, corners[0][0], corners[0][1], 0));
	}

	/** Runs the main looper until done answers true, while background tasks finish. */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		// At most 500 rounds of 10 ms, about 5 s; it returns quietly if done never answers true,
		// leaving the caller's asserts to fail.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Presses Next and runs the editor's background task to its end. */
	static Intent pressNext(final Activity editor) throws Exception {
		editor.findViewById(R.id.btn_next).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent in place for getNextStartedActivity below.
				return shadowOf(editor).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(editor).getNextStartedActivity();
	}

	/** Points external storage at a plain file, in which no folder can be made. */
	static void storageGone(File plainFile) {
		// Folders made under it fail, as when storage is missing.
		ShadowEnvironment.setExternalStorageDirectory(plainFile.toPath());
	}

	static Bitmap tempImage() {
		// Null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(new File(tempclone(), "temp_img.png").getPath());
	}
}
