/*
 * Reads the picture's location from the launching intent as a URI string and draws that file once
 * in onCreate. Both buttons go through one click listener, which either returns a result or starts
 * a chooser.
 */
package fenvarex.plexima.clonecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the composed picture named by "imguri". Save hands the URI back in "muri"; Share sends
 * the picture to another app. Leaving otherwise returns RESULT_CANCELED.
 */
public class Best_Photo_ImageSaveShareActivity extends Activity implements View.OnClickListener {
	Uri imguri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.best_photo_save_share_activity);
		imguri = Uri.parse(getIntent().getStringExtra("imguri"));
		((ImageView) findViewById(R.id.iv_result)).setImageBitmap(BitmapFactory
				.decodeFile(imguri.getPath()));
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			Intent result = new Intent();
			// The URI goes back as a string, and the caller receives it in onActivityResult.
			result.putExtra("muri", imguri.toString());
			setResult(RESULT_OK, result);
			finish();
			break;
		case R.id.btn_share:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_STREAM, imguri);
			share.setType("image/png");
			// The screen stays open after sharing; only Save finishes it.
			startActivity(Intent.createChooser(share, "Share"));
			break;
		default:
			break;
		}
	}
}
