/*
 * Builds square thumbnail cells for a list of picture paths. Each file is decoded inside getView
 * in two passes, so the bitmap it keeps is shrunk towards the cell size rather than held at full
 * size.
 */
package fenvarex.plexima.clonecamera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Thumbnails of the editor's pictures, one small ImageView per path.
 */
public class Best_Photo_HSImageAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> paths;
	int size;

	public Best_Photo_HSImageAdapter(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
		// This is 80 dp in pixels, used for both sides of a cell and as the decode target; at
		// density 1.5 that is 120 px.
		size = (int) (80 * context.getResources().getDisplayMetrics().density);
	}

	public int getCount() {
		return paths.size();
	}

	public Object getItem(int position) {
		return paths.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(4, 4, 4, 4);
		}
		String path = paths.get(position).trim();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight and allocates no pixels, so
		// calculateInSampleSize can choose a reduction before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Best_Photo_Editing_For_ThreePicture.calculateInSampleSize(options,
				size, size);
		options.inJustDecodeBounds = false;
		// A file that cannot be decoded gives null here, which leaves the cell empty.
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
		return imageView;
	}
}
