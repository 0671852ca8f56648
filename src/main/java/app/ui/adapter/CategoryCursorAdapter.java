package app.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import b.e.a.b.c.b_2;
import b.e.a.b.d_2;
import b.e.a.b.e_2;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.database.CategoryTable;
import com.mitebex.quickteller.webservice.response.model.Category;

/**
 * Binds category rows from a cursor into grid cells showing a name and an image from the shared
 * image loader.
 */
public class CategoryCursorAdapter extends CursorAdapter {

	private e_2 imageLoader;
	private d_2 displayOptions;

	public CategoryCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		imageLoader = e_2.a();
		d_2.a_2 builder = new d_2.a_2();
		// The same placeholder drawable fills all three placeholder slots.
		builder.a(R.drawable.ic_no_img);
		builder.b(R.drawable.ic_no_img);
		builder.c(R.drawable.ic_no_img);
		builder.a(true);
		builder.b(true);
		builder.a(new b_2(700));
		displayOptions = builder.a();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView categoryImage = (ImageView) view.findViewById(R.id.category_img);
		TextView categoryName = (TextView) view.findViewById(R.id.category_name);

		final Category category = CategoryTable.fromCursor(cursor);

		// Clears the old image first, so a recycled cell does not show the previous row's picture
		// while the new one loads.
		categoryImage.setImageDrawable(null);
		imageLoader.a(category.getcImage(), categoryImage, displayOptions);
		categoryName.setText(category.getcName());

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.row_gridview_category_filter, parent, false);
	}

}
