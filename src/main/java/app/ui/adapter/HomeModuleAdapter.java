/*
 * Shows home modules as image tiles in a RecyclerView, switching layout and image source on the
 * module count. With exactly one module its banner image is loaded; with more, each tile loads the
 * logo image and is sized to half the screen width less a divider. Taps on the tile image reach
 * the OnModuleClickListener with the module at the holder's current adapter position. Images are
 * fetched with Glide and never written to the disk cache.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.Global_mall.quickteller.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitebex.quickteller.webservice.response.model.HomeModule;
import com.ixdetec.databinding.HomeModuleBindingBase;

import java.util.List;

public class HomeModuleAdapter extends RecyclerView.Adapter<HomeModuleAdapter.HomeModuleViewHolder> {

	private Context context;
	private List<HomeModule> modules;
	private OnModuleClickListener listener;
	private int imageWidth;

	private RequestOptions glideOptions;

	public HomeModuleAdapter(Context context, List<HomeModule> modules, OnModuleClickListener listener) {
		super();

		this.context = context;
		this.modules = modules;
		this.listener = listener;
		// Screen width minus one divider width; for example 1080 - 8 = 1072 px, so each of two
		// tiles gets 536 px.
		this.imageWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.divider_width);

		glideOptions = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.placeholder(R.drawable.img_no_image_screen3)
				.error(R.drawable.img_no_image_screen3);
	}

	@Override
	public void onBindViewHolder(HomeModuleViewHolder holder, int position) {
		HomeModule module = modules.get(position);

		if (getItemCount() == 1) {
			RequestOptions options = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.placeholder(R.drawable.img_noimage)
					.error(R.drawable.img_noimage);
			RequestManager glide = Glide.with(context);
			glide.applyDefaultRequestOptions(options);
			glide.load(module.getBannerImage()).into(holder.binding.moduleImage);
		} else {
			RequestManager glide = Glide.with(context);
			glide.applyDefaultRequestOptions(glideOptions);
			glide.load(module.getLogoImage()).into(holder.binding.moduleImage);
		}
	}

	@Override
	public HomeModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_home_module, parent, false);

		// Sizing uses the count at the moment the holder is created, so a holder created while
		// only one module exists keeps the layout's own size.
		if (getItemCount() > 1) {
			ImageView imgModule = view.findViewById(R.id.img_module);
			int width = imageWidth / 2;
			int height = context.getResources().getDimensionPixelSize(R.dimen.home_module_height);
			imgModule.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		}

		return new HomeModuleViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return modules.size();
	}

	class HomeModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		HomeModuleBindingBase binding;

		public HomeModuleViewHolder(View itemView) {
			super(itemView);

			this.binding = android.databinding.DataBindingUtil.bind(itemView);
			binding.moduleImage.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_module) {
				if (listener != null) {
					// getAdapterPosition gives the holder's current position, so the module
					// matches the row even after items shift.
					HomeModule module = modules.get(getAdapterPosition());
					listener.onModuleClick(module);
				}
			}
		}
	}
}
