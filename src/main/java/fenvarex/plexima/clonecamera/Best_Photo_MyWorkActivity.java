/*
 * Shows saved PNG pictures in a grid and lets the user view, share, set as, or delete one from a
 * long-press context menu. onCreate sets up the layout, a banner ad and the image loader, then
 * starts loadCursordata. That task lists the files off the main thread and installs a
 * Best_Photo_AlbumAdapter over their full paths. It also fills mList with the bare file names in
 * the same order, and onCreateContextMenu records the pressed position so the menu actions can
 * rebuild a path under BASE. The view, share and back actions show an interstitial that onResume
 * reloads each time.
 */
package fenvarex.plexima.clonecamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Best_Photo_MyWorkActivity extends Activity implements View.OnClickListener{
	/**
	 * Root folder for the view, share, set-as and delete actions, which join it with a name taken
	 * from mList.
	 */
	final static public String BASE = Environment.getExternalStorageDirectory()
			.getAbsolutePath()+ "/CloneYourSelfCam/";
	static String appName;
	public static String PACKAGE_NAME;
	ImageView back, btn;
	/**
	 * Grid position captured by onCreateContextMenu; the file actions use it as the index into
	 * mList.
	 */
	private int mPosition;
	/**
	 * Bare file names in the same order as imgList, so one grid position indexes both lists.
	 */
	private ArrayList<String> mList;
	private PowerManager pm;
	ImageButton ibStart;
	PopupWindow pwindow;
	GridView lvImageList;
	private InterstitialAd iad;
	/**
	 * Full paths of the listed PNGs, handed to the adapter and rebuilt on each loader run.
	 */
	ArrayList<String> imgList;
	ImageLoader imgLoader;

	@Override
	protected void onResume() {
		
		// A fresh interstitial is created and loaded on every resume; the show calls elsewhere
		// check isLoaded, so no ad appears until this request has completed.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));

		AdRequest adRequest = new AdRequest.Builder()
				.build();
		iad.loadAd(adRequest);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.best_photo_mywork_activity);
		
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mAdView.loadAd(adRequest);
		
		back = findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView tv_title = findViewById(R.id.tv_title);
		Typeface heavystyle = Typeface.createFromAsset(getAssets(),
				"comic.ttf");
		tv_title.setTypeface(heavystyle);
		appName = getResources().getString(R.string.app_name);
		pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// The first argument is the flag value and the second is the mask, so FULLSCREEN is set.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		lvImageList = findViewById(R.id.grvFiles);
		// Registering the grid makes a long press open the menu built in onCreateContextMenu.
		registerForContextMenu(lvImageList);

		initImageLoader();

		// The files are listed on a background thread, and the grid has no adapter until
		// onPostExecute runs.
		loadCursordata cursorData = new loadCursordata();
		cursorData.execute();

	}



	private void initImageLoader() {
		Log.d("test", "init image loader");
		// Images are cached in memory and on disc, decoded as RGB_565 (2 bytes per pixel instead
		// of 4 for ARGB_8888) and faded in over 100 ms.
		DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(100)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(mDisplayImageOptions).build();
		// ImageLoader is a process-wide singleton, so it must be initialised before the adapter
		// asks it to display anything.
		imgLoader = ImageLoader.getInstance();

		imgLoader.init(config);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.best_photo_mywork_menu, menu);
		// The cast holds because the menu is registered on an AdapterView, which supplies
		// AdapterContextMenuInfo carrying the pressed item's position.
		mPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch(item.getItemId()) {


			// Opens the first screen without finishing this one, then shows the interstitial if
			// one has loaded.
			case R.id.back:
				Intent i = new Intent(Best_Photo_MyWorkActivity.this, Best_Photo_MyAppFirstActivity.class);
				startActivity(i);
				if (iad.isLoaded()) {
					iad.show();
				}

				break;

			case R.id.View:
				doView();

				if (iad.isLoaded()) {
					iad.show();
				}
				break;
			case R.id.Share:

				doShare();

				if (iad.isLoaded()) {
					iad.show();
				}
				break;			
			case R.id.Set_as:
				doAssignToContact();
				break;			
			case R.id.Delete:
				doRemove();
				break;
			default:
				// Unhandled items go to the framework; handled ones return true to consume the
				// selection.
				return super.onContextItemSelected(item);
		}
		return true;
	}
	

	private void doAssignToContact() {

		// mList is filled by loadCursordata and mPosition by onCreateContextMenu, before the menu
		// fires.
		Uri uri = Uri.fromFile(new File(BASE + mList.get(mPosition)));
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setDataAndType(uri, "image/png");
		intent.putExtra("mimeType", "image/png");
		// Request code 200 identifies the result of this chooser.
		startActivityForResult(Intent.createChooser(intent, "Set As"), 200);		
	}
	private void doRemove() {

		Log.e("in doRemove", "del");

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Remove...");
		alert.setMessage("Do you want remove this file?");
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The file is deleted before the scan, so the media scanner finds the path
						// gone and can drop its entry.
						new File(BASE + mList.get(mPosition)).delete();

						MediaScannerConnection.scanFile(
								Best_Photo_MyWorkActivity.this,


								new String[] {
										BASE	+ mList.get(mPosition) },
										new String[] { "image/png" },
												new MediaScannerConnection.OnScanCompletedListener() {

													public void onScanCompleted(String path,
															Uri uri) {
														Log.e("del path", path);
													}
												});

						// A new loader run re-lists the folder and replaces the adapter when it
						// finishes, so the deleted picture leaves the grid.
						loadCursordata cursorData = new loadCursordata();
						cursorData.execute();

						lvImageList.invalidateViews();

					}
				});
		alert.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		alert.show();

	}

	private void doShare() {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(BASE + mList.get(mPosition))));
		share.setType("image/*");
		startActivity(Intent.createChooser(share, "Send..."));

	}

	private void doView() {

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File file = new File(BASE + mList.get(mPosition));
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		startActivity(intent);

	}
	@Override
	public void onClick(View v) {
		
		// Only the back view registers this listener, so any click returns to the first screen;
		// unlike onBackPressed, it neither finishes this activity nor shows an ad.
		Intent startapp=new Intent(Best_Photo_MyWorkActivity.this, Best_Photo_MyAppFirstActivity.class);
		startapp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(startapp);
		
	}
	@Override
	public void onBackPressed() {
		
		Intent b1 = new Intent(getApplicationContext(), Best_Photo_MyAppFirstActivity.class);
		// Here the activity is also finished, and the interstitial is shown afterwards if one has
		// loaded.
		b1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(b1);
		finish();

		if (iad.isLoaded()) {
			iad.show();
		}
	}
	
	/**
	 * Each run builds fresh lists and a fresh adapter; an AsyncTask executes only once, so callers
	 * create a new instance every time.
	 */
	class loadCursordata extends AsyncTask<Void, Void, Boolean> {

		Cursor ecursor = null;
		Best_Photo_AlbumAdapter  imageadapter;
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			// No dialog is created while the activity is finishing, and pd then stays null, which
			// onPostExecute checks.
			if (!isFinishing()) {
				pd = new ProgressDialog(Best_Photo_MyWorkActivity.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {


			// The folder scanned here is named by the app name string under external storage.
			String path = Environment.getExternalStorageDirectory().getPath() + "/" +
					getResources().getString(R.string.app_name);

			imgList = new ArrayList<String>();
			File directory = new File(path);
			// If the folder is missing, imgList stays empty and mList keeps its previous value.
			if (directory.exists()) {
				// list() returns null if the path is not a readable directory, which then lists as
				// empty.
				String[] fileList = directory.list();
				if (fileList == null) {
					fileList = new String[0];
				}
				for (String imgPath : fileList) {
					File file = new File(directory.getPath() + "/" + imgPath);
					// The test is only that the name ends in png; no dot is required.
					if (file.getName().endsWith("png")) {
						imgList.add(file.getPath());
					}
				}

				// The paths are sorted in reverse string order; for example, img_2.png comes
				// before img_10.png because '2' is greater than '1'.
				Collections.sort(imgList, Collections.reverseOrder());
				// mList is filled from the already-sorted imgList, which keeps both lists
				// index-aligned with the grid.
				mList = new ArrayList<String>();
				for (String imgPath : imgList) {
					mList.add(new File(imgPath).getName());
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (pd != null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}

			// The adapter gets the full paths and the shared image loader; setting it replaces any
			// earlier adapter.
			imageadapter = new Best_Photo_AlbumAdapter(Best_Photo_MyWorkActivity.this,imgList, imgLoader);

			lvImageList.setAdapter(imageadapter);

		}
	}
}
