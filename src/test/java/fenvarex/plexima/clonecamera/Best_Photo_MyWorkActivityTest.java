/*
 * Runs My Work against a real folder of saved pictures. It checks the listing order and which
 * files are left out, and tests deleting with confirmation and cancelling a delete. It also checks
 * the view, share and set-as intents, a missing folder, and a plain file in the folder's place.
 * The helpers wait until the background load hands the grid a new adapter, then open the
 * long-press menu and pick from it by index.
 */
package fenvarex.plexima.clonecamera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Best_Photo_MyWorkActivityTest {
	// the menu's items, in res/menu/best_photo_mywork_menu.xml's order
	static final int VIEW = 0, SHARE = 1, SET_AS = 2, DELETE = 3;

	File folder;

	/**
	 * My Work's BASE is fixed when the class loads, as on a device, while Robolectric gives each
	 * test new external storage: these tests share one, emptied first.
	 */
	@Before
	public void sharedStorage() {
		// The path sits under the build's target folder, relative to where the tests run, so one
		// root serves every test.
		File storage = new File("target/mywork-storage").getAbsoluteFile();
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		folder = new File(storage, "CloneYourSelfCam");
		// Empties the folder left by an earlier test, so each test starts with no pictures.
		Best_Photo_Editing_For_twoPicture.deleteDirectory(folder);
		folder.delete(); // when a plain file
	}

	@Test
	public void listsNewestFirstDeletesAndViews() throws Exception {
		File older = savedPictures();
		Best_Photo_MyWorkActivity myWork = Robolectric.setupActivity(Best_Photo_MyWorkActivity.class);
		GridView grid = loadedGrid(myWork, null);
		// Only two of the three files are listed, because notes.txt is left out.
		assertEquals(2, grid.getAdapter().getCount());
		// img_2000.png, written second, comes first.
		assertEquals(new File(folder, "img_2000.png").getPath(), grid.getAdapter().getItem(0));

		choose(grid, 0, DELETE);
		// Keeps the adapter from before the delete, so loadedGrid waits for the reload that
		// follows it.
		ListAdapter before = grid.getAdapter();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		grid = loadedGrid(myWork, before);
		// The confirmed delete removes the file itself, not only the grid cell.
		assertFalse(new File(folder, "img_2000.png").exists());
		assertEquals(1, grid.getAdapter().getCount());

		// Position 0 is now img_1000.png, the only picture left.
		choose(grid, 0, VIEW);
		Intent view = shadowOf(myWork).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(older), view.getData());
	}

	@Test
	public void shareSetAsCancelAndMissingOrUnlistableFolder() throws Exception {
		Best_Photo_MyWorkActivity empty = Robolectric.setupActivity(Best_Photo_MyWorkActivity.class);
		assertEquals(0, loadedGrid(empty, null).getAdapter().getCount());
		// Puts a plain file where the folder should be; listing it yields no entries, and the grid
		// must still load empty.
		folder.createNewFile(); // there, but not a folder that can be listed
		Best_Photo_MyWorkActivity unlistable = Robolectric.setupActivity(Best_Photo_MyWorkActivity.class);
		assertEquals(0, loadedGrid(unlistable, null).getAdapter().getCount());
		folder.delete();

		File older = savedPictures();
		Best_Photo_MyWorkActivity myWork = Robolectric.setupActivity(Best_Photo_MyWorkActivity.class);
		GridView grid = loadedGrid(myWork, null);
		// Position 1 is the older picture, since the newest comes first.
		choose(grid, 1, SHARE);
		Intent share = chooserTarget(myWork);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(older), share.getParcelableExtra(Intent.EXTRA_STREAM));

		choose(grid, 1, SET_AS);
		Intent setAs = chooserTarget(myWork);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals(Uri.fromFile(older), setAs.getData());
		assertEquals("image/png", setAs.getType());

		choose(grid, 1, DELETE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancelling leaves all three files: the two pictures and the note.
		assertEquals(3, folder.list().length);
	}

	/** img_1000.png, img_2000.png and a note in the app's folder; returns the older picture. */
	private File savedPictures() throws Exception {
		folder.mkdirs();
		TestPictures.writePng(new File(folder, "img_1000.png").getPath(), 0xFF00FF00, 16, 16);
		TestPictures.writePng(new File(folder, "img_2000.png").getPath(), 0xFF0000FF, 16, 16);
		new File(folder, "notes.txt").createNewFile();
		return new File(folder, "img_1000.png");
	}

	/** The grid once a load newer than the given adapter has finished and been laid out. */
	private static GridView loadedGrid(Best_Photo_MyWorkActivity myWork, final ListAdapter before)
			throws Exception {
		final GridView grid = (GridView) myWork.findViewById(R.id.grvFiles);
		TestPictures.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Any adapter counts when before is null; otherwise only a replacement counts, so
				// a stale grid is not taken as loaded.
				return grid.getAdapter() != null && grid.getAdapter() != before;
			}
		});
		// One more idle lets the grid lay out its children, which choose reads by position.
		shadowOf(myWork.getMainLooper()).idle();
		return grid;
	}

	/** Long-presses a picture and picks an item of the menu that opens. */
	private static void choose(GridView grid, int position, int item) {
		grid.getChildAt(position).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The index follows the menu order given by VIEW, SHARE, SET_AS and DELETE.
		shadowOf(menu).clickOnItem(item);
	}

	private static Intent chooserTarget(Best_Photo_MyWorkActivity myWork) {
		Intent chooser = shadowOf(myWork).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Returns the wrapped intent, so the checks see its action and data rather than the
		// chooser's.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
