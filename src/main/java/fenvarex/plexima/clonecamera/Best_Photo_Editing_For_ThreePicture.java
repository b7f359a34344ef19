/*
 * Lets the user clone regions from the second and third of three pictures onto the first. onCreate
 * decodes three paths from the launching intent and stacks a drawing view over the second picture.
 * Each tap on thumbnail 1 or 2 adds another drawing view paired with its source picture, so
 * ArrayView and layerPictures grow in step and share indexes. On Next, each drawn mask cuts its
 * picture out with SRC_IN compositing, and the pieces are pasted with blurred edges onto the first
 * picture. editingTask then writes a snapshot of the editing container to a temporary PNG and
 * opens the save/share screen for a result, and an OK result writes the snapshot again into a
 * gallery folder named after the app.
 */
package fenvarex.plexima.clonecamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.util.Log;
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
import android.widget.Toast;

import mellenor.freehandcut.Best_Photo_CustomUtil;
import mellenor.freehandcut.Best_Photo_UndoRedoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Best_Photo_Editing_For_ThreePicture extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    static final int DRAG = 6;
    static final int NONE = 5;
    public static final int REQUEST_SAVE_SHARE = 97;
    static final int ZOOM = 7;
    /**
     * Set from Bit2 in onCreate and onWindowFocusChanged, or from Bit2 or Bit3 when thumbnail 1 or
     * 2 is tapped; onClick sizes every cut-out and the composite canvas from these two values.
     * Being static, they are shared by every instance of this activity.
     */
    public static int bHeight;
    public static int bWidth;
    public static ArrayList<RectF> rectArray = new ArrayList<>();
    Button Back;
    Best_Photo_UndoRedoView B_dp;
    Bitmap Bit1;
    Bitmap Bit2;
    Bitmap Bit3;
    Button Next;
    String appName;
    Best_Photo_UndoRedoView C_dp;
    /**
     * Per-layer paste offsets, reallocated on each Next press with one slot per ArrayView entry;
     * the paste loop reads _left and _top as each cut-out's x and y position.
     */
    int[] _height;
    int[] _left;
    int[] _top;
    int[] _width;
    Button brushB;
    Bitmap cloneBit2;
    Bitmap cloneBit3;
    Bitmap clonebitmap;
    Bitmap cropBit2;
    Bitmap cropBit3;
    Dialog dd;
    SharedPreferences.Editor edit;
    Button eraseB;
    File file;
    String fname;
    GridView GV;
    HorizontalScrollView hView;
    ImageView iv_noedit;
    File[] listFiles;
    ListView listview;
    LinearLayout llhorizonList;
    Best_Photo_HSImageAdapter myHsAdapter;
    PopupWindow pWindow;
    String photoTemp;
    SharedPreferences prefs;
    Button redoB;
    RelativeLayout rl_img1;
    RelativeLayout rl_img2;
    RelativeLayout rl_img3;
    RelativeLayout rl_img4;
    RelativeLayout rl_imgeditforclone;
    /**
     * Grid position last tapped, 0 until the first tap; read by editedLayer.
     */
    int selected;
    boolean[] thumbnailsselection;
    Button undoB;
    ArrayList<String> picpath = new ArrayList<>();
    String fileName = "";
    File mGalleryFolder = null;
    Uri imgeuri = null;
    ImageView IView;
    boolean isSave = false;
    /**
     * Tool modes handed to the active layer's setMode; MODE remembers the last tool chosen and
     * starts as brush.
     */
    int DRAW = 0;
    int ERASE = 1;
    int MODE = this.DRAW;
    Uri screenshotUri;
    File mFileTemp;
    /**
     * Scratch folder under the external storage root: saveImage writes temp_img.png here when
     * isSave is false, and deleteLocalFile clears files whose names start with "Image-".
     */
    File dirfold = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempclone/");
    float d = 0.0f;
    float[] lastEvent = null;
    Matrix matrix = new Matrix();
    Matrix matrix1 = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    int mode = DRAG;
    String mImagesPath;
    private float oldDist = 1.0f;
    private float newRot = 0.0f;
    /**
     * Refilled on each Next press with one cut-out per ArrayView slot.
     */
    ArrayList<Bitmap> cutPieces = new ArrayList<>();
    /**
     * Source picture for each drawing layer, kept at the same index as its view in ArrayView;
     * onClick relies on that pairing when it cuts mask k out of picture k.
     */
    ArrayList<Bitmap> layerPictures = new ArrayList<>();
    ArrayList<Best_Photo_UndoRedoView> ArrayView = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_edit_picture_activity);
        Log.d("main", "CloneEditing_For_ThreePic is start");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.iv_noedit = findViewById(R.id.iv_noedit);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefs.edit();
        this.appName = getResources().getString(R.string.app_name);
        this.llhorizonList = findViewById(R.id.llhorizonList);
        this.rl_imgeditforclone = findViewById(R.id.rl_imgeditforclone);
        this.IView = findViewById(R.id.ivEdited);
        this.GV = findViewById(R.id.gv);
        this.Next = findViewById(R.id.btn_next);
        this.Next.setOnClickListener(this);
        this.Back = findViewById(R.id.btn_back);
        this.Back.setOnClickListener(this);
        findViewById(R.id.btn_right1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Best_Photo_Editing_For_ThreePicture.this.startActivity(new Intent(Best_Photo_Editing_For_ThreePicture.this, Best_Photo_MyAppFirstActivity.class));
            }
        });
        this.hView = findViewById(R.id.hsThumbImage);
        this.eraseB = findViewById(R.id.btn_eraser_b);
        this.eraseB.setOnClickListener(this);
        this.brushB = findViewById(R.id.btn_brush_b);
        this.brushB.setOnClickListener(this);
        this.undoB = findViewById(R.id.btn_undo_b);
        this.undoB.setOnClickListener(this);
        this.redoB = findViewById(R.id.btn_redo_b);
        this.redoB.setOnClickListener(this);
        // The launching intent must carry a "PicList" of at least three paths: a shorter list
        // makes get(2) throw IndexOutOfBoundsException, and a missing one gives a
        // NullPointerException.
        this.picpath = getIntent().getStringArrayListExtra("PicList");
        this.myHsAdapter = new Best_Photo_HSImageAdapter(this, this.picpath);
        this.GV.setAdapter(this.myHsAdapter);
        this.GV.setOnItemClickListener(this);
        Log.i("main", "1" + this.picpath.get(0).trim());
        Log.i("main", "2" + this.picpath.get(1).trim());
        Log.i("main", "3" + this.picpath.get(2).trim());
        // BitmapFactory.decodeFile returns null for a file it cannot read or decode; a null Bit2
        // would then fail at getWidth below.
        this.Bit1 = BitmapFactory.decodeFile(this.picpath.get(0).trim());
        this.Bit2 = BitmapFactory.decodeFile(this.picpath.get(1).trim());
        this.Bit3 = BitmapFactory.decodeFile(this.picpath.get(2).trim());
        this.undoB.setVisibility(View.VISIBLE);
        this.redoB.setVisibility(View.VISIBLE);
        this.brushB.setVisibility(View.VISIBLE);
        this.eraseB.setVisibility(View.VISIBLE);
        // The drawing surface takes the size of the second picture, which is the one shown first
        // for editing, until onWindowFocusChanged rescales it.
        bWidth = this.Bit2.getWidth();
        bHeight = this.Bit2.getHeight();
        // The drawing view is laid out at the bitmap's pixel size, the same size onClick gives the
        // canvas it draws this view's cache onto.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(bWidth, bHeight);
        this.B_dp = new Best_Photo_UndoRedoView(this);
        this.B_dp.setLayoutParams(lp2);
        this.IView.setImageBitmap(this.Bit2);
        this.rl_imgeditforclone.setDrawingCacheEnabled(true);
        this.rl_imgeditforclone.addView(this.B_dp);
        // Slot 0 of ArrayView and layerPictures pairs this view with Bit2; onWindowFocusChanged
        // later swaps slot 0 of layerPictures for the rescaled Bit2.
        this.ArrayView.add(this.B_dp);
        this.layerPictures.add(this.Bit2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // All three pictures are stretched to IView's current size without filtering and without
        // keeping aspect ratio, on every focus change, gained or lost. createScaledBitmap rejects
        // a zero width or height, so this depends on IView having been laid out.
        this.Bit1 = Bitmap.createScaledBitmap(this.Bit1, this.IView.getWidth(), this.IView.getHeight(), false);
        this.Bit2 = Bitmap.createScaledBitmap(this.Bit2, this.IView.getWidth(), this.IView.getHeight(), false);
        this.Bit3 = Bitmap.createScaledBitmap(this.Bit3, this.IView.getWidth(), this.IView.getHeight(), false);
        // The first layer and the final canvas move into that space too.
        bWidth = this.Bit2.getWidth();
        bHeight = this.Bit2.getHeight();
        // Only slot 0 is replaced; layers added later by onItemClick already hold whichever Bit2
        // or Bit3 was current when they were added.
        this.layerPictures.set(0, this.Bit2);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                return;
            case R.id.btn_next:
                // isSave false makes the background task write to the scratch path rather than the
                // gallery folder.
                this.isSave = false;
                // These arrays are sized once per press from ArrayView, and the paste loop below
                // indexes them by position in cutPieces.
                this._left = new int[this.ArrayView.size()];
                this._top = new int[this.ArrayView.size()];
                this._width = new int[this.ArrayView.size()];
                this._height = new int[this.ArrayView.size()];
                this.cutPieces.clear();
                // Cut each drawn mask out of its source picture
                for (int k = 0; k < this.ArrayView.size(); k++) {
                    if (this.ArrayView.get(k) != null) {
                        this.ArrayView.get(k).setRectF();
                        // The cut-out canvas uses bWidth/bHeight as last set by onCreate,
                        // onWindowFocusChanged or onItemClick, so it matches the most recently
                        // selected picture.
                        this.cropBit2 = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
                        Canvas c2 = new Canvas(this.cropBit2);
                        // Reading getDrawingCache needs the cache enabled on the view first.
                        this.ArrayView.get(k).setDrawingCacheEnabled(true);
                        Paint p2 = new Paint();
                        // The mask strokes go down first; drawing the picture with SRC_IN then
                        // keeps each picture pixel only where the mask has alpha, scaled by it.
                        // For example, a pixel under an opaque stroke takes the picture's colour,
                        // while a pixel never painted stays fully transparent.
                        c2.drawBitmap(this.ArrayView.get(k).getDrawingCache(), 0.0f, 0.0f, p2);
                        p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        // Index k picks the picture paired with view k, so a layer added by
                        // tapping thumbnail 2 is cut from Bit3, and one from onCreate or thumbnail
                        // 1 is cut from Bit2.
                        c2.drawBitmap(this.layerPictures.get(k), 0.0f, 0.0f, p2);
                    }
                    // This runs even when the view is null, so cutPieces keeps one entry per
                    // ArrayView slot. That keeps the j index in the paste loop aligned with _left,
                    // _top and ArrayView.
                    this.cutPieces.add(this.cropBit2);
                }
                // Paste the cut-outs onto the first picture with soft edges
                this.clonebitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
                Canvas c1 = new Canvas(this.clonebitmap);
                Paint cPaint = new Paint();
                // A 4-pixel NORMAL blur on each piece's alpha feathers its outline both inward and
                // outward, so pasted regions fade into Bit1 instead of ending in a hard edge.
                cPaint.setMaskFilter(new BlurMaskFilter(4.0f, BlurMaskFilter.Blur.NORMAL));
                c1.drawBitmap(this.Bit1, 0.0f, 0.0f, null);
                for (int j = 0; j < this.cutPieces.size(); j++) {
                    c1.drawBitmap(this.cutPieces.get(j), this._left[j], this._top[j], cPaint);
                    // Removing the drawing views leaves IView, which shows the composite next, as
                    // what the container snapshot captures. The views stay in ArrayView, so
                    // another Next press loops over them again.
                    this.rl_imgeditforclone.removeView(this.ArrayView.get(j));
                }
                Best_Photo_CustomUtil.tempbitmap = this.clonebitmap;
                // Showing the composite in IView matters because saveImage snapshots the container
                // view, not clonebitmap itself.
                this.IView.setImageBitmap(Best_Photo_CustomUtil.tempbitmap);
                // The task writes that snapshot off the UI thread, then opens the save/share
                // screen.
                new editingTask().execute();
                return;
            case R.id.btn_eraser_b:
                // The chosen mode is passed only to the layer editedLayer returns at this moment.
                this.MODE = this.ERASE;
                editedLayer().setMode(this.MODE);
                return;
            case R.id.btn_brush_b:
                this.MODE = this.DRAW;
                editedLayer().setMode(this.MODE);
                return;
            case R.id.btn_undo_b:
                // Undo and redo act on the newest view for the selected picture, since onItemClick
                // replaces B_dp or C_dp with each new layer.
                editedLayer().onClickUndo();
                return;
            case R.id.btn_redo_b:
                editedLayer().onClickRedo();
                return;
            default:
                return;
        }
    }

    /**
     * Returns the power-of-two sample factor for BitmapFactory. It doubles only while half of each
     * dimension divided by the current factor still exceeds the request, so the decoded image
     * stays above the requested size. Example: 4000x3000 with request 1000x750 halves to
     * 2000x1500; 2000/1 > 1000 and 1500/1 > 750 give 2, then 2000/2 = 1000 is not above 1000, so 2
     * is returned. An image no larger than the request gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish this screen; it routes through showDialog.
        showDialog();
    }

    /**
     * Shows no dialog: it starts the first screen with FLAG_ACTIVITY_CLEAR_TASK, which clears the
     * existing task, this activity included, before the new screen starts.
     */
    private void showDialog() {
        Intent dialogback = new Intent(this, Best_Photo_MyAppFirstActivity.class);
        dialogback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(dialogback);
    }

    /**
     * Distance between the first two pointers; the event must hold at least two, else getX(1)
     * throws. Pointers at (0,0) and (3,4) give 5.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Writes the midpoint of the first two pointers into point; for example, (0,0) and (4,2) give
     * (2,1).
     */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * Works from any thread: a background caller blocks on the FutureTask until the UI thread has
     * built the bitmap, and any failure there comes back wrapped in a RuntimeException.
     */
    public Bitmap getFrameBitmap() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Views belong to the UI thread, so the background task's snapshot is taken there.
            FutureTask<Bitmap> snapshot = new FutureTask<>(new Callable<Bitmap>() {
                public Bitmap call() {
                    return getFrameBitmap();
                }
            });
            runOnUiThread(snapshot);
            try {
                return snapshot.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // The cache is built and a Bitmap made from it before destroyDrawingCache runs, so each
        // call builds a fresh cache from the container's current content.
        this.rl_imgeditforclone.postInvalidate();
        this.rl_imgeditforclone.setDrawingCacheEnabled(true);
        this.rl_imgeditforclone.buildDrawingCache();
        Bitmap bm = Bitmap.createBitmap(this.rl_imgeditforclone.getDrawingCache());
        this.rl_imgeditforclone.destroyDrawingCache();
        return bm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_SAVE_SHARE is the save/share screen, started from onPostExecute.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SAVE_SHARE:
                    // The result must carry "muri"; a missing extra passes null to Uri.parse,
                    // which throws.
                    this.imgeuri = Uri.parse(data.getStringExtra("muri"));
                    // With isSave true, saveImage writes a timestamped PNG into the gallery
                    // folder. It runs here on the UI thread, so getFrameBitmap takes its direct
                    // path.
                    this.isSave = true;
                    saveImage();
                    return;
                default:
                    return;
            }
        } else if (requestCode == REQUEST_SAVE_SHARE && this.imgeuri != null) {
            Intent bstart = new Intent(this, Best_Photo_MyWorkActivity.class);
            bstart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(bstart);
            finish();
            this.isSave = false;
        }
    }

    /**
     * Picks the target, writes the container snapshot as PNG and returns its absolute path, or
     * null when no target was picked. Both targets depend on the gallery folder existing: if it
     * does not, file stays null, the NullPointerException from file.getPath() is caught below, and
     * nothing is written.
     */
    private String saveImage() {
        this.mGalleryFolder = createFolders();
        File file = null;
        if (this.mGalleryFolder != null && this.mGalleryFolder.exists()) {
            if (this.isSave) {
                file = new File(this.mGalleryFolder, "img_" + System.currentTimeMillis() + ".png");
            } else {
                file = new File(this.dirfold, "temp_img.png");
            }
        }
        try {
            // imgeuri is set before the write, so it holds the path even when opening or writing
            // the file fails.
            this.imgeuri = Uri.parse("file://" + file.getPath());
            FileOutputStream fos = new FileOutputStream(file);
            Bitmap frame_bitmap = getFrameBitmap();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            frame_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (this.isSave) {
                // Only gallery saves are scanned, which lets gallery apps list the new image; the
                // scratch file is not scanned.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
                Toast.makeText(this, "Save Image Successfully in folder " + this.appName, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Returns the app-name folder under the external storage root, creating it when absent. The
     * mkdirs result is not checked, so saveImage's exists() test is what catches a folder that
     * could not be made.
     */
    private File createFolders() {
        File base;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            base = Environment.getExternalStorageDirectory();
        } else {
            base = Environment.getExternalStorageDirectory();
        }
        if (base == null) {
            base = Environment.getExternalStorageDirectory();
        } else {
            File aviaryFolder = new File(base, this.appName);
            if (!aviaryFolder.exists()) {
                aviaryFolder.mkdirs();
            }
            base = aviaryFolder;
        }
        return base;
    }

    /**
     * Deletes a folder tree depth first and returns whether path itself was removed. Results for
     * children are ignored, so any child left behind makes the final delete of the non-empty
     * directory fail and return false.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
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
        return path.delete();
    }

    /**
     * Matches by prefix, not by extension: with "Image-", "Image-3.png" passes and "temp_img.png"
     * does not.
     */
    public static class MyFileNameFilter implements FilenameFilter {
        private String ext;

        public MyFileNameFilter(String ext) {
            this.ext = ext;
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith(this.ext);
        }
    }

    /**
     * Runs once per Next press: onPreExecute blocks the screen with a non-cancelable progress
     * dialog, doInBackground writes the snapshot, and onPostExecute opens the save/share screen on
     * the UI thread.
     */
    private class editingTask extends AsyncTask<Void, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            this.pd = new ProgressDialog(Best_Photo_Editing_For_ThreePicture.this);
            View v = Best_Photo_Editing_For_ThreePicture.this.getLayoutInflater().inflate(R.layout.best_photo_progress_dialog, null);
            this.pd.show();
            this.pd.setContentView(v);
            this.pd.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            // onClick clears isSave before starting the task, so each Next press takes this
            // branch.
            if (!Best_Photo_Editing_For_ThreePicture.this.isSave) {
                Best_Photo_Editing_For_ThreePicture.this.saveImage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Intent intent = new Intent(Best_Photo_Editing_For_ThreePicture.this, Best_Photo_ImageSaveShareActivity.class);
            intent.putExtra("urltype", "gallarypath");
            // mGalleryFolder and imgeuri are set by saveImage in doInBackground, which runs before
            // this. imgeuri keeps its last value, null at first, when no file could be made.
            intent.putExtra("galleryfolder", Best_Photo_Editing_For_ThreePicture.this.mGalleryFolder.getAbsolutePath());
            intent.putExtra("imguri", "" + Best_Photo_Editing_For_ThreePicture.this.imgeuri);
            // Only a path is passed here; nothing is written to it in this activity.
            intent.putExtra("output", new File(Best_Photo_Editing_For_ThreePicture.this.mGalleryFolder, "temp_img" + System.currentTimeMillis() + ".png").getAbsolutePath());
            Best_Photo_Editing_For_ThreePicture.this.startActivityForResult(intent, REQUEST_SAVE_SHARE);
            // Scratch files are cleared right after the next screen is launched; temp_img.png does
            // not start with "Image-" and is kept.
            Best_Photo_Editing_For_ThreePicture.this.deleteLocalFile();
            this.pd.dismiss();
        }
    }

    /**
     * Deletes scratch files whose names start with "Image-" and asks the media scanner to drop
     * them. listFiles returns null when dirfold is missing or not a directory, which ends the
     * method. Each file also triggers a scan broadcast for the whole folder, so N files send N
     * broadcasts.
     */
    private void deleteLocalFile() {
        if (this.dirfold != null) {
            this.listFiles = this.dirfold.listFiles(new MyFileNameFilter("Image-"));
            if (this.listFiles == null) {
                return;
            }
            for (File f : this.listFiles) {
                if (f.exists()) {
                    f.delete();
                }
                MediaScannerConnection.scanFile(this, new String[]{f.getAbsolutePath()}, new String[]{"image/png"}, null);
                refreshGallery(this.dirfold);
            }
        }
    }

    private void refreshGallery(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        sendBroadcast(mediaScanIntent);
    }

    /** The layer that the tools act on: the third picture's while it is selected, else B_dp. */
    private Best_Photo_UndoRedoView editedLayer() {
        return this.selected == 2 ? this.C_dp : this.B_dp;
    }

    private void setSelected(View v) {
        // The tapped thumbnail gets the highlight colour; setCleared resets the others to white.
        v.setBackgroundColor(Color.parseColor("#E55088"));
    }

    private void setCleared(View v) {
        v.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Position 0 shows the base picture with the editing tools hidden. Positions 1 and 2 each add
     * a new drawing view and its source picture, so repeated taps stack more layers into ArrayView
     * and layerPictures.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Clears the highlight from every visible grid child so only the tapped one stays marked.
        for (int i = 0; i < this.GV.getChildCount(); i++) {
            setCleared(this.GV.getChildAt(i));
        }
        this.selected = position;
        setTheme(position);
        setSelected(v);
        this.myHsAdapter.notifyDataSetChanged();
        switch (position) {
            case 0:
                this.iv_noedit.setVisibility(View.VISIBLE);
                this.undoB.setVisibility(View.GONE);
                this.redoB.setVisibility(View.GONE);
                this.brushB.setVisibility(View.GONE);
                this.eraseB.setVisibility(View.GONE);
                // Bit1 is rescaled to IView's current size before display.
                this.Bit1 = Bitmap.createScaledBitmap(this.Bit1, this.IView.getWidth(), this.IView.getHeight(), false);
                this.IView.setImageBitmap(this.Bit1);
                // This detaches the current B_dp from the container, but it stays in ArrayView, so
                // Next still cuts its mask and pastes it.
                this.rl_imgeditforclone.removeView(this.B_dp);
                return;
            case 1:
                this.iv_noedit.setVisibility(View.GONE);
                this.undoB.setVisibility(View.VISIBLE);
                this.redoB.setVisibility(View.VISIBLE);
                this.brushB.setVisibility(View.VISIBLE);
                this.eraseB.setVisibility(View.VISIBLE);
                // From here on, the cut-out and composite canvases in onClick take Bit2's size.
                bWidth = this.Bit2.getWidth();
                bHeight = this.Bit2.getHeight();
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(bWidth, bHeight);
                // A fresh B_dp is made on each tap; the previous one stays in the container and in
                // ArrayView, and tools now act only on the new one.
                this.B_dp = new Best_Photo_UndoRedoView(this);
                this.B_dp.setLayoutParams(lp2);
                this.IView.setImageBitmap(this.Bit2);
                this.rl_imgeditforclone.setDrawingCacheEnabled(true);
                this.rl_imgeditforclone.addView(this.B_dp);
                this.ArrayView.add(this.B_dp);
                this.layerPictures.add(this.Bit2);
                return;
            case 2:
                this.iv_noedit.setVisibility(View.GONE);
                this.undoB.setVisibility(View.VISIBLE);
                this.redoB.setVisibility(View.VISIBLE);
                this.brushB.setVisibility(View.VISIBLE);
                this.eraseB.setVisibility(View.VISIBLE);
                // From here on, the cut-out and composite canvases in onClick take Bit3's size.
                bWidth = this.Bit3.getWidth();
                bHeight = this.Bit3.getHeight();
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(bWidth, bHeight);
                // As with position 1, each tap makes a new C_dp and stacks it over the earlier
                // ones, which stay in ArrayView.
                this.C_dp = new Best_Photo_UndoRedoView(this);
                this.C_dp.setLayoutParams(lp3);
                this.IView.setImageBitmap(this.Bit3);
                this.rl_imgeditforclone.setDrawingCacheEnabled(true);
                this.rl_imgeditforclone.addView(this.C_dp);
                this.ArrayView.add(this.C_dp);
                this.layerPictures.add(this.Bit3);
                return;
            default:
                return;
        }
    }

    private void WarningForDrawImageDialog() {
        if (this.dd != null && this.dd.isShowing()) {
        }
    }
}
