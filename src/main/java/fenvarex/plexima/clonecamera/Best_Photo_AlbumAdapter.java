/*
 * Feeds a grid with one image cell per stored path: getView reuses a recycled cell when the grid
 * passes one, gives each new cell full column width and a 100 dp height, and leaves the loading of
 * each picture to the shared ImageLoader.
 */
package fenvarex.plexima.clonecamera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The My Work grid: one ImageView per saved picture, drawn by the image loader.
 */
public class Best_Photo_AlbumAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> paths;
	ImageLoader loader;
	int size;

	public Best_Photo_AlbumAdapter(Context context, ArrayList<String> paths, ImageLoader loader) {
		this.context = context;
		this.paths = paths;
		this.loader = loader;
		// Converts 100 dp to pixels once, so at a density of 2.0 each cell is 200 px tall.
		size = (int) (100 * context.getResources().getDisplayMetrics().density);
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
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		loader.displayImage("file://" + paths.get(position), imageView);
		return imageView;
	}
}
