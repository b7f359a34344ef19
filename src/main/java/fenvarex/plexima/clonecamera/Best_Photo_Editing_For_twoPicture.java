/*
 * Lets the user cut a region out of one picture and paste it onto another. The activity receives
 * two picture paths in the "PicList" extra and shows the second picture with a drawing layer over
 * it. The user brushes or erases on that layer to mark a region. On Next, the marked part of the
 * second picture is masked out and drawn over the first picture with blurred edges. The result is
 * kept in Best_Photo_CustomUtil.tempbitmap and shown in the image view. editingTask then snapshots
 * the edit area to a temporary PNG and opens the save/share screen. When that screen returns OK,
 * onActivityResult saves the area again, this time as a timestamped PNG in the app's gallery
 * folder. ArrayView and layerPictures stay index-aligned, and the static bWidth and bHeight set
 * the size of every cut canvas.
 */
package fenvarex.plexima.clonecamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import mellenor.freehandcut.Best_Photo_CustomUtil;
import mellenor.freehandcut.Best_Photo_UndoRedoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Best_Photo_Editing_For_twoPicture extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static ArrayList<RectF> rectArray = new ArrayList<RectF>();

	RelativeLayout rl_img1, rl_img2, rl_img3, rl_img4;
	
	RelativeLayout rl_imgeditforclone;
	int[] _top, _left, _width, _height;
	Button Next;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	public static final int REQUEST_SAVE_SHARE = 97;
	public static int bWidth;
	public static int bHeight;
	File file;
	File mFileTemp;
	String mImagesPath;
	String fname;
	Uri screenshotUri;
	Bitmap Bit1, Bit2, cloneBit2, cropBit2, clonebitmap;
	ArrayList<String> picpath = new ArrayList<String>();

	Button eraseB, brushB, undoB, redoB, clearAll;
	Best_Photo_UndoRedoView B_dp;
	Dialog dd;
	int imageWidth, imageHeight;
	/**
	 * For HorizontalScrollView
	 **/
	HorizontalScrollView hView;
	DisplayMetrics met;
	int h, w;

	String fileName = "";
	File mGalleryFolder = null;
	String appName;

	Uri imgeuri = null;
	boolean isSave = false;
	/**
	 * DRAW and ERASE are the mode values passed to the drawing layer through setMode.
	 */
	int DRAW = 0;
	int ERASE = 1;
	int MODE = DRAW;
	float d = 0f;
	float[] lastEvent = null;
	Matrix matrix = new Matrix();
	Matrix matrix1 = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();
	PointF mid = new PointF();
	int mode = DRAG;
	static final int NONE = 5;
	static final int DRAG = 6;
	static final int ZOOM = 7;

	private float oldDist = 1f;

	private float newRot = 0f;

	LinearLayout llhorizonList;
	ImageView IView, iv_noedit, iv_help;
	String photoTemp;
	/**
	 * Holds temp_img.png, which is overwritten on each Next press, and is where deleteLocalFile
	 * looks for files to remove.
	 */
	File dirfold = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/tempclone/");

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.best_photo_edit_picture_activity);

		Log.d("main", "CloneEditing_For_twoPic is start");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// *******getting current screen size**************
		met = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(met);
		h = met.heightPixels;
		w = met.widthPixels;

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit();

		iv_help = findViewById(R.id.iv_help);
		iv_help.bringToFront();
		iv_noedit = findViewById(R.id.iv_noedit);
		appName = getResources().getString(R.string.app_name);

		llhorizonList = findViewById(R.id.llhorizonList);

		/**** for Screen Capture********/
		rl_imgeditforclone = findViewById(R.id.rl_imgeditforclone);

		IView = findViewById(R.id.ivEdited);

		GV = findViewById(R.id.gv);

		Next = findViewById(R.id.btn_next);
		Next.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		Button b1 = findViewById(R.id.btn_right1);
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(Best_Photo_Editing_For_twoPicture.this,
						Best_Photo_MyAppFirstActivity.class);
				startActivity(i);
			}
		});
		hView = findViewById(R.id.hsThumbImage);

		eraseB = findViewById(R.id.btn_eraser_b);
		eraseB.setOnClickListener(this);
		brushB = findViewById(R.id.btn_brush_b);
		brushB.setOnClickListener(this);
		undoB = findViewById(R.id.btn_undo_b);
		undoB.setOnClickListener(this);
		redoB = findViewById(R.id.btn_redo_b);
		redoB.setOnClickListener(this);

		// The list must hold at least two paths, because indexes 0 and 1 are read below.
		picpath = getIntent().getStringArrayListExtra("PicList");
		/***** creating object of ImageAdapter ********/
		myHsAdapter = new Best_Photo_HSImageAdapter(this, picpath);
		GV.setAdapter(myHsAdapter);
		GV.setOnItemClickListener(this);

		Log.i("main", "1" + picpath.get(0).trim());
		Log.i("main", "2" + picpath.get(1).trim());
		// BitmapFactory.decodeFile returns null for a file it cannot decode, so both paths must
		// point to readable images for the size reads below to work.
		Bit1 = BitmapFactory.decodeFile(picpath.get(0).trim());
		Bit2 = BitmapFactory.decodeFile(picpath.get(1).trim());

		undoB.setVisibility(View.VISIBLE);
		redoB.setVisibility(View.VISIBLE);
		brushB.setVisibility(View.VISIBLE);
		eraseB.setVisibility(View.VISIBLE);

		// The drawing layer takes the second picture's pixel size until onWindowFocusChanged
		// rescales it, and the final canvas on Next uses the same bWidth and bHeight.
		bWidth = Bit2.getWidth();
		bHeight = Bit2.getHeight();
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(bWidth,
				bHeight);
		// This first layer and Bit2 go in at index 0 of ArrayView and layerPictures, which
		// onWindowFocusChanged later replaces with set(0, ...).
		B_dp = new Best_Photo_UndoRedoView(this);
		B_dp.setLayoutParams(lp2);
		IView.setImageBitmap(Bit2);
		rl_imgeditforclone.setDrawingCacheEnabled(true);
		rl_imgeditforclone.addView(B_dp);
		ArrayView.add(B_dp);
		layerPictures.add(Bit2);

	}

	public void onWindowFocusChanged(boolean hasFocus) {

		// This runs on every focus change, whether focus is gained or lost, and scales both
		// pictures to the image view's current size. That way the composite on Next lines up pixel
		// for pixel with what the view shows.
		Bit1 = Bitmap.createScaledBitmap(Bit1, IView.getWidth(), IView
				.getHeight(), false);
		Bit2 = Bitmap.createScaledBitmap(Bit2, IView.getWidth(), IView
				.getHeight(), false);
		// The first layer and the final canvas move into that space too.
		bWidth = Bit2.getWidth();
		bHeight = Bit2.getHeight();
		layerPictures.set(0, Bit2);

		super.onWindowFocusChanged(hasFocus);

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();

			break;

		case R.id.btn_next:
			isSave = false;
			// These arrays are allocated fresh, sized to the number of layers, on each press.
			_left = new int[ArrayView.size()];
			_top = new int[ArrayView.size()];
			_width = new int[ArrayView.size()];
			_height = new int[ArrayView.size()];
			cutPieces.clear();
			// For each layer k, the strokes of ArrayView[k] act as a mask over layerPictures[k]; the two
			// lists grow together, so index k pairs a layer with the picture it was drawn on.
			for (int k = 0; k < ArrayView.size(); k++) {
				if (ArrayView.get(k) != null) {
					ArrayView.get(k).setRectF();
					cropBit2 = Bitmap.createBitmap(
							bWidth, bHeight,
							Bitmap.Config.ARGB_8888);
					Canvas c2 = new Canvas(cropBit2);
					ArrayView.get(k).setDrawingCacheEnabled(true);
					Paint p2 = new Paint();

					// keep only the drawn region of the second picture
					c2.drawBitmap(ArrayView.get(k).getDrawingCache(), 0, 0,
							p2);
					p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					c2.drawBitmap(layerPictures.get(k), 0, 0, p2);

				}
				// cutPieces is refilled on each press, one piece per layer, in step with _left and _top.
				cutPieces.add(cropBit2);
			}
			// The composite starts as the full first picture at its top-left, and each cut piece
			// is layered on top.
			clonebitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);

			Canvas c1 = new Canvas(clonebitmap);

			Paint cPaint = new Paint();
			// NORMAL blur with radius 4 softens the alpha edge of each piece by about four pixels,
			// so the pasted region blends in rather than showing a hard outline.
			cPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));

			c1.drawBitmap(Bit1, 0, 0, null);
			for (int j = 0; j < cutPieces.size(); j++) {
				c1.drawBitmap(cutPieces.get(j), _left[j], _top[j], cPaint);
				// Removing the layers leaves only the image view in the container, so
				// getFrameBitmap later captures the composite without any strokes.
				rl_imgeditforclone.removeView(ArrayView.get(j));

			}
			Best_Photo_CustomUtil.tempbitmap = clonebitmap;

			IView.setImageBitmap(Best_Photo_CustomUtil.tempbitmap);
			new editingTask().execute();
			break;

		case R.id.btn_brush_b:
			// Only the current B_dp, the last layer created, gets the new mode, and undo and redo
			// below also act only on it.
			MODE = DRAW;
			B_dp.setMode(MODE);

			break;

		case R.id.btn_eraser_b:
			MODE = ERASE;
			B_dp.setMode(MODE);
			break;

		case R.id.btn_undo_b:
			B_dp.onClickUndo();
			break;

		case R.id.btn_redo_b:
			B_dp.onClickRedo();
			break;

		default:
			break;
		}
	}

	/**
	 * Calculate an inSampleSize for use in a
	 * {@link BitmapFactory.Options}
	 * object when decoding bitmaps using the decode* methods from
	 * {@link BitmapFactory}. This calculates the largest
	 * <code>inSampleSize</code> value that is a power
	 * of 2 and keeps both height and width larger than the requested
	 * height and width.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		// Example: a 4000x3000 source with a request of 1000x750 gives halves of 2000x1500. The
		// factor doubles to 2 because 1500 > 750 and 2000 > 1000, then stops because 750 is not
		// greater than 750, so the method returns 2.
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2
			// and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public void onBackPressed() {
		// Back does not finish this screen; it starts the first activity with the task cleared.
		showDialog();
	}

	private void showDialog() {

		Intent dialogback = new Intent(this, Best_Photo_MyAppFirstActivity.class);
		dialogback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(dialogback);
	}

	private void WarningForDrawImageDialog() {
		if (dd != null && dd.isShowing()) {
		}
	}

	private float spacing(MotionEvent event) {
		// Distance between the first two pointers, so the event must have at least two. Example:
		// pointers at (0,0) and (3,4) give 5.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		// Sets point to the average of the first two pointers. Example: (0,0) and (4,6) give
		// (2,3).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Returns a bitmap of the edit area.
	 **/
	public Bitmap getFrameBitmap() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Views belong to the UI thread, so the background task's snapshot is taken there.
			FutureTask<Bitmap> snapshot = new FutureTask<Bitmap>(new Callable<Bitmap>() {
				public Bitmap call() {
					return getFrameBitmap();
				}
			});
			// The background thread blocks in get() until the UI thread has run the recursive
			// call. Any failure there is rethrown wrapped in a RuntimeException.
			runOnUiThread(snapshot);
			try {
				return snapshot.get();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		rl_imgeditforclone.postInvalidate();
		rl_imgeditforclone.setDrawingCacheEnabled(true);
		// buildDrawingCache renders the container's current state, and the bitmap is copied out
		// before destroyDrawingCache releases the cache.
		rl_imgeditforclone.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(rl_imgeditforclone.getDrawingCache());
		rl_imgeditforclone.destroyDrawingCache();
		return bm;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SAVE_SHARE: {
				// An OK result must carry a "muri" extra. isSave then makes saveImage write a
				// timestamped file to the gallery folder instead of the temporary file.
				imgeuri = Uri.parse(data.getStringExtra("muri"));
				isSave = true;

				saveImage();

				break;
			}
			default:
				break;

			}
		} else if (requestCode == REQUEST_SAVE_SHARE) {
			// imgeuri has normally been set by the earlier background save. When it has, a
			// cancelled save/share screen sends the user to the work list and closes this screen.
			if (imgeuri != null) {
				Intent bstart = new Intent(this, Best_Photo_MyWorkActivity.class);
				bstart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(bstart);
				finish();
				isSave = false;
			}
		}
	}

	private String saveImage() {

		mGalleryFolder = createFolders();

		File file = null;
		if (mGalleryFolder != null) {
			if (mGalleryFolder.exists()) {

				// A gallery save gets a unique img_<millis>.png name, while the working copy
				// always reuses temp_img.png in dirfold.
				if (isSave) {
					file = new File(mGalleryFolder, "img_"
							+ System.currentTimeMillis() + ".png");
				} else {
					file = new File(dirfold, "temp_img" + ".png");
				}
			}
		}

		try {
			// file stays null when the gallery folder is missing: nothing is written and null is
			// returned.
			imgeuri = Uri.parse("file://" + file.getPath());
			FileOutputStream fos = new FileOutputStream(file);
			Bitmap bmp = getFrameBitmap();
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// Only gallery saves are passed to the media scanner, so only they show up in gallery
			// apps.
			if (isSave) {
				MediaScannerConnection
						.scanFile(this, new String[] { file.getAbsolutePath() },
								new String[] { "image/png" }, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file == null ? null : file.getAbsolutePath();

	}

	private File createFolders() {
		File baseDir;

		// Both branches choose the same external storage root.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		File aviaryFolder;

		if (null == baseDir) {
			aviaryFolder = Environment.getExternalStorageDirectory();
		} else {
			// The folder is named after the app name string. The mkdirs result is not checked, so
			// the returned folder may still not exist, and saveImage checks exists() before using
			// it.
			aviaryFolder = new File(baseDir, appName);

			if (!aviaryFolder.exists()) {
				aviaryFolder.mkdirs();
			}
		}

		return aviaryFolder;
	}

	public static boolean deleteDirectory(File path) {
		// Deletion is depth-first, so each directory is emptied before it is deleted. The return
		// value reflects only the final delete of path itself, and a path that does not exist
		// returns false from that delete.
		if (path.exists()) {
			File[] files = path.listFiles();
			// listFiles gives null for a non-directory or on an I/O error; in that case true is
			// returned and path is left in place.
			if (files == null) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (path.delete());

	}

	public static class MyFileNameFilter implements java.io.FilenameFilter {
		private String ext;

		public MyFileNameFilter(String ext) {
			this.ext = ext;
		}

		public boolean accept(File dir, String name) {
			// This matches a leading prefix, not an extension: "Image-" accepts "Image-1.png" but
			// not temp_img.png.
			return name.startsWith(ext);
		}

	}

	File[] listFiles;

	private void deleteLocalFile() {
		if (dirfold != null) {
			listFiles = dirfold.listFiles(new MyFileNameFilter("Image-"));
			if (listFiles == null) {
				return;
			}
			// Each file with the prefix is deleted, its path is sent to the media scanner, and
			// then a scan of the whole folder is broadcast, once for each file.
			for (File f : listFiles) {
				if (f.exists()) {
					f.delete();
				}
				MediaScannerConnection.scanFile(this,
						new String[] { f.getAbsolutePath() },
						new String[] { "image/png" }, null);
				refreshGallery(dirfold);
			}
		}
	}

	private void refreshGallery(File dirfold) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The scan request names the folder's file URI, not an individual file.
		mediaScanIntent.setData(Uri.fromFile(dirfold));
		sendBroadcast(mediaScanIntent);
	}

	public static void deleteFileFromMediaStore(final ContentResolver contentResolver,
			final File file) {
		String canonicalPath;
		try {
			// The canonical path resolves "." and ".." segments and links, and the absolute path
			// is the fallback if that lookup fails.
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
				new String[] { canonicalPath });
		// The absolute path is tried only when the canonical lookup removed no rows and the two
		// strings differ, so at most two deletes are issued.
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
						new String[] { absolutePath });
			}
		}
	}

	/**
	 * Position of the most recently tapped thumbnail.
	 */
	int selected;

	ListView listview;
	int left2, top2, width2, height2;

	/**
	 * For GridView
	 **/
	GridView GV;
	Best_Photo_HSImageAdapter myHsAdapter;
	boolean thumbnailsselection[];

	/**
	 * These three lists are index-aligned: cutPieces[k] is the masked piece of layerPictures[k]
	 * cut by the strokes on ArrayView[k].
	 */
	ArrayList<Bitmap> cutPieces = new ArrayList<Bitmap>();
	ArrayList<Bitmap> layerPictures = new ArrayList<Bitmap>();
	ArrayList<Best_Photo_UndoRedoView> ArrayView = new ArrayList<Best_Photo_UndoRedoView>();
	PopupWindow pWindow;

	private void setSelected(View view) {
		view.setBackgroundColor(Color.parseColor("#E55088"));
	}

	private void setCleared(View view) {
		view.setBackgroundColor(Color.parseColor("#FFFFFF"));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every visible thumbnail is reset to white, then the tapped one is highlighted with the
		// accent colour.
		for (int i = 0; i < GV.getChildCount(); i++) {

			setCleared((GV.getChildAt(i)));
		}

		selected = position;
		// Position 0 only previews the first picture and removes the active layer; position 1 adds
		// a new empty layer on each tap, keeping ArrayView and layerPictures index-aligned.
		setTheme(position);
		setSelected(view);
		myHsAdapter.notifyDataSetChanged();

		switch (position) {
		case 0:
			
			iv_noedit.setVisibility(View.VISIBLE);
			iv_help.setVisibility(View.GONE);
			Next.setVisibility(View.GONE);
			undoB.setVisibility(View.GONE);
			redoB.setVisibility(View.GONE);
			brushB.setVisibility(View.GONE);
			eraseB.setVisibility(View.GONE);
			// The first picture is scaled again to the image view's size before it is shown for
			// preview.
			Bit1 = Bitmap.createScaledBitmap(Bit1, IView.getWidth(), IView
					.getHeight(), false);
			IView.setImageBitmap(Bit1);
			// Only the view is removed from the screen; the layer stays in ArrayView and
			// layerPictures.
			rl_imgeditforclone.removeView(B_dp);
			break;
		case 1:
			iv_noedit.setVisibility(View.GONE);
			Next.setVisibility(View.VISIBLE);
			iv_help.setVisibility(View.VISIBLE);
			undoB.setVisibility(View.VISIBLE);
			redoB.setVisibility(View.VISIBLE);
			brushB.setVisibility(View.VISIBLE);
			eraseB.setVisibility(View.VISIBLE);

			// Bit2 already holds the view-scaled size after onWindowFocusChanged, so the new layer
			// matches the composite canvas. It also becomes the target of brush, eraser, undo and
			// redo.
			bWidth = Bit2.getWidth();
			bHeight = Bit2.getHeight();
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					bWidth, bHeight);
			B_dp = new Best_Photo_UndoRedoView(this);
			B_dp.setLayoutParams(lp2);
			IView.setImageBitmap(Bit2);
			rl_imgeditforclone.setDrawingCacheEnabled(true);
			rl_imgeditforclone.addView(B_dp);
			ArrayView.add(B_dp);
			layerPictures.add(Bit2);
			break;
		default:
			break;

		}

	}

	/** EditingTask **/

	private class editingTask extends AsyncTask<Void, Void, String> {

		ProgressDialog pd;

		protected void onPreExecute() {
			pd = new ProgressDialog(Best_Photo_Editing_For_twoPicture.this);
			LayoutInflater ld = Best_Photo_Editing_For_twoPicture.this
					.getLayoutInflater();

			View v = ld.inflate(R.layout.best_photo_progress_dialog, null);

			// The dialog is shown before its content is replaced with the custom layout, and Back
			// cannot cancel it.
			pd.show();
			pd.setContentView(v);
			pd.setCancelable(false);
		}

		protected String doInBackground(Void... params) {
			// Next clears isSave, so this writes the temporary PNG. getFrameBitmap hands the
			// capture to the UI thread while this thread waits.
			if (!isSave) {
				saveImage();
			}

			return null;
		}

		protected void onPostExecute(String result) {

			Intent intent = new Intent(Best_Photo_Editing_For_twoPicture.this, Best_Photo_ImageSaveShareActivity.class);
			intent.putExtra("urltype", "gallarypath");
			// mGalleryFolder is set by saveImage in doInBackground, and the "output" path is only
			// a name built here; no file is created for it.
			intent.putExtra("galleryfolder", mGalleryFolder
					.getAbsolutePath());
			intent.putExtra("imguri", "" + imgeuri);
			intent.putExtra("output", new File(mGalleryFolder, "temp_img"
					+ System.currentTimeMillis() + ".png")
					.getAbsolutePath());

			startActivityForResult(intent, REQUEST_SAVE_SHARE);
			// Files starting with "Image-" in the temp folder are removed as soon as the
			// save/share screen is launched.
			deleteLocalFile();

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}

	}

}
