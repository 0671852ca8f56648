/*
 * Shows a grid of sites with a filter by name, keeping a full copy and a filtered copy of the list
 * given at construction. filter rebuilds the filtered copy and notifies the view, and count, items
 * and rows all read that filtered copy. While binding, a site with no description gets one looked
 * up by site detail id and store country and stored on the Site, so later binds skip the lookup.
 * Featured sites show their description and, when badges are enabled, a promotional badge.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.database.FeatureDescriptionDao;
import com.mitebex.quickteller.mfaandroid.HomeActivity;
import com.mitebex.quickteller.webservice.response.model.Site;

import java.util.ArrayList;
import java.util.List;

public class SiteAdapter extends BaseAdapter {
  private List<Site> allSites;
  private DisplayImageOptions displayOptions;
  public List<Site> filteredSites;
  private HomeActivity activity;
  private ImageLoader imageLoader;
  private LayoutInflater inflater;
  private FeatureDescriptionDao siteDao;
  private boolean showBadges;

  public SiteAdapter(HomeActivity activity, List<Site> sites, boolean showBadges) {
    // Both lists are new ArrayList copies, so later changes to the caller's list are not seen, and
    // filter can clear filteredSites without touching allSites.
    this.allSites = new ArrayList<>(sites);
    this.filteredSites = new ArrayList<>(sites);
    this.showBadges = showBadges;
    this.inflater = LayoutInflater.from(activity);
    this.activity = activity;
    this.imageLoader = ImageLoader.getInstance();

    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.showImageForEmptyUri(R.drawable.img_noimage);
    builder.showImageOnFail(R.drawable.img_noimage);
    builder.showImageOnLoading(R.drawable.img_noimage);
    builder.cacheInMemory(true);
    builder.cacheOnDisk(true);
    this.displayOptions = builder.build();
    siteDao = new FeatureDescriptionDao(activity);
  }

  public void filter(String sitesConstraints) {
    filteredSites.clear();
    if (TextUtils.isEmpty(sitesConstraints)) {
      filteredSites.addAll(allSites);
    } else {
      // Matching is a case-insensitive substring test, so "shop" matches "Book Shop"; an empty or
      // null constraint restores every site.
      sitesConstraints = sitesConstraints.toLowerCase();
      for (Site site : allSites) {
        if (site.getSitename().toLowerCase().contains(sitesConstraints)) {
          filteredSites.add(site);
        }
      }
    }
    notifyDataSetChanged();
  }

  public int getCount() {
    return filteredSites.size();
  }

  public Site getItem(int position) {
    return filteredSites.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    SiteViewHolder holder;

    // A new row stores its four child views in a SiteViewHolder tag; recycled rows read them back
    // instead of looking them up again.
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.shopping_list_item_gride, null);
      holder = new SiteViewHolder();
      holder.logo = convertView.findViewById(R.id.imageView);
      holder.name = convertView.findViewById(R.id.txt_site_name);
      holder.description = convertView.findViewById(R.id.txt_site_desc);
      holder.badge = convertView.findViewById(R.id.img_promotional_badge);
      convertView.setTag(holder);
    } else {
      holder = (SiteViewHolder) convertView.getTag();
    }

    Site site = getItem(position);
    holder.name.setText(site.getSitename());

    boolean featured = false;
    // Featured needs all three: a non-empty featured value, that value equal to "yes" ignoring
    // case, and a non-empty featured store country list.
    if (!TextUtils.isEmpty(site.getFeatured()) && site.getFeatured().equalsIgnoreCase("yes") && !TextUtils.isEmpty(site.getFeaturedStoreCountryIds())) {
      featured = true;
    }

    if (site.getDescription() == null) {
      site.setDescription(siteDao.getDescription(site.getSiteDetailId(), AppSettings.getStoreCountryId(activity)));
    }

    // When showBadges is false, the badge's visibility is never changed here and keeps what the
    // layout sets.
    if (showBadges) {
      if (featured) {
        holder.badge.setVisibility(View.VISIBLE);
      } else {
        holder.badge.setVisibility(View.GONE);
      }
    }

    if (featured) {
      holder.description.setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(site.getDescriptionColor())) {
        holder.description.setTextColor(Color.BLACK);
      } else {
        holder.description.setTextColor(Color.parseColor(site.getDescriptionColor()));
      }
      holder.description.setText(site.getDescription());
    } else {
      holder.description.setVisibility(View.INVISIBLE);
    }

    // A missing logo becomes an empty string, which the display options map to the no-image
    // placeholder.
    String logoUrl = TextUtils.isEmpty(site.getLogo2()) ? "" : site.getLogo2();
    imageLoader.displayImage(logoUrl, holder.logo, displayOptions);
    return convertView;
  }

  class SiteViewHolder {
    ImageView logo;
    ImageView badge;
    TextView name;
    TextView description;
  }
}
