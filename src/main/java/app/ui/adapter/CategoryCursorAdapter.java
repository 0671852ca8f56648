/*
 * Fills grid cells from a category cursor: newView inflates the cell layout, and bindView turns
 * the current cursor row into a Category through CategoryTable, then shows its name and loads its
 * image. Images are cached in memory and on disk and fade in over 700 ms, with one placeholder for
 * empty, failed and pending loads.
 */
package app.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.database.CategoryTable;
import com.mitebex.quickteller.webservice.response.model.Category;

public class CategoryCursorAdapter extends CursorAdapter {

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public CategoryCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.drawable.ic_no_img);
		builder.showImageOnFail(R.drawable.ic_no_img);
		builder.showImageOnLoading(R.drawable.ic_no_img);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.displayer(new FadeInBitmapDisplayer(700));
		displayOptions = builder.build();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView categoryImage = view.findViewById(R.id.category_img);
		TextView categoryName = view.findViewById(R.id.category_name);

		final Category category = CategoryTable.fromCursor(cursor);

		// Clearing the drawable first stops a recycled cell from showing the previous category's
		// image before the placeholder or new image is set.
		categoryImage.setImageDrawable(null);
		imageLoader.displayImage(category.getcImage(), categoryImage, displayOptions);
		categoryName.setText(category.getcName());

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.row_gridview_category_filter, parent, false);
	}

}
