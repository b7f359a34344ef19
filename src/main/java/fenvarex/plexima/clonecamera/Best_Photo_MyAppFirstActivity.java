/*
 * Runs a photo series as a chain of camera round trips. A button sets the series length and clears
 * the list, and each capture is sent to a new timestamped file under tempclone. Each successful
 * result adds that file, then either asks for the next photo or opens the two- or three-picture
 * editor with the list. picCount, picList and photoPath carry the series state between the round
 * trips.
 */
package fenvarex.plexima.clonecamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

/**
 * Start screen: takes two or three photos one after another and hands their paths to the
 * matching editor, or opens My Work.
 */
public class Best_Photo_MyAppFirstActivity extends Activity implements View.OnClickListener {
	static final int REQUEST_CAPTURE = 1;
	ArrayList<String> picList = new ArrayList<String>();
	int picCount;
	String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.best_photo_first_activity);
		findViewById(R.id.btn_two).setOnClickListener(this);
		findViewById(R.id.btn_three).setOnClickListener(this);
		findViewById(R.id.btn_mywork).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_two:
			startSeries(2);
			break;
		case R.id.btn_three:
			startSeries(3);
			break;
		case R.id.btn_mywork:
			startActivity(new Intent(this, Best_Photo_MyWorkActivity.class));
			break;
		default:
			break;
		}
	}

	private void startSeries(int count) {
		picCount = count;
		picList.clear();
		takePicture();
	}

	/**
	 * The editors write temp_img.png into tempclone and delete the Image- files from it, so the
	 * photos are taken into that folder.
	 */
	private void takePicture() {
		File dir = new File(Environment.getExternalStorageDirectory(), "tempclone");
		dir.mkdirs();
		File photo = new File(dir, "Image-" + System.currentTimeMillis() + ".jpg");
		photoPath = photo.getAbsolutePath();
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(capture, REQUEST_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture, or any other request, ends the series here; the next button press
		// clears whatever was gathered.
		if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK) {
			return;
		}
		// The result intent is not read, because the path is the one the camera was told to write
		// in takePicture.
		picList.add(photoPath);
		// With picCount 3, results one and two arrive here with list sizes 1 and 2 and each starts
		// another capture; the third result opens the editor.
		if (picList.size() < picCount) {
			takePicture();
			return;
		}
		Intent editor = new Intent(this, picCount == 2 ? Best_Photo_Editing_For_twoPicture.class
				: Best_Photo_Editing_For_ThreePicture.class);
		editor.putStringArrayListExtra("PicList", picList);
		startActivity(editor);
	}
}
