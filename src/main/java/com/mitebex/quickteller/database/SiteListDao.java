/*
 * Stores Site records in the siteList table through the content provider, one row per site detail
 * id, while the per-country description text goes to FeatureDescriptionDao. sync applies each
 * site's mode to both tables; the query methods filter with LIKE against id lists stored wrapped
 * in commas and sort by site name ignoring case. toContentValues and fromCursor convert between
 * Site and a row, joining list fields with commas on the way in and splitting them on the way out.
 * Description text per country is filled in only by getSitesForCountry and getFeaturedSites.
 */
package com.mitebex.quickteller.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.webservice.response.model.Site;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SiteListDao {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.Global_mall.quickteller.provider/siteList");

	/**
	 * Kept so each read or sync can create the FeatureDescriptionDao it needs.
	 */
	private Context context;
	private ContentResolver resolver;

	public SiteListDao(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
	}

	/**
	 * SITE_DETAIL_ID has no unique constraint, so one row per id holds only because sync updates
	 * before it inserts.
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE siteList(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "siteId TEXT,"
				+ "cid TEXT,"
				+ "siteName TEXT,"
				+ "logo TEXT,"
				+ "logo2 TEXT,"
				+ "domains TEXT,"
				+ "cartUrls TEXT,"
				+ "checkouts TEXT,"
				+ "isInjected TEXT,"
				+ "mode TEXT, "
				+ "checkoutRegex TEXT, "
				+ "cartRegex TEXT, "
				+ "checkOnLoadResource TEXT, "
				+ "DESCRIPTION TEXT, "
				+ "descriptionColor TEXT, "
				+ "countryIds TEXT, "
				+ "featured TEXT, "
				+ "headerRequired INTEGER, "
				+ "featuredStoreContryIds TEXT, "
				+ "SITE_DETAIL_ID TEXT,"
                + "script TEXT ,"
                + "show_dialog_on_cart_screen INTEGER, "
                + "site_background_color TEXT);");
	}

	/**
	 * Returns null when no row has this id, else the first match. fromCursor does not read
	 * DESCRIPTION, so the site carries no description text.
	 */
	public Site getSite(String siteDetailId) {
		Site site = null;

		Cursor cursor = resolver
			.query(CONTENT_URI, null, SiteListTable.SITE_DETAIL_ID + " = ?",
				new String[] { siteDetailId }, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				site = fromCursor(cursor);
			}
		}
		if (cursor != null)
			cursor.close();

		return site;
	}

	public List<Site> getSitesForCountry(String countryId) {

		List<Site> list = new ArrayList<Site>();

		// Matches whole entries of the comma-wrapped list: for countryId 4 the pattern is %,4,%
		// which matches ,14,4, but not ,14,.
		String[] selectionArgs = new String[] { "%,"+countryId+",%" };
		Cursor cursor = resolver
				.query(CONTENT_URI, null, SiteListTable.COUNTRIES
						+ " LIKE ?", selectionArgs, SiteListTable.SITE_NAME + "" +
                    " COLLATE NOCASE");

		if (cursor != null && cursor.getCount() > 0) {
			// One description query per site row, for the requested country; getDescription gives
			// an empty string where none is stored.
			FeatureDescriptionDao descriptionDao = new FeatureDescriptionDao(context);
			// moveToFirst cannot fail here because the count is above zero, which is why its
			// result is not checked.
			cursor.moveToFirst();
			do {
					Site site = fromCursor(cursor);
					site.setDescription(descriptionDao.getDescription(
							site.getSiteDetailId(), countryId));
					list.add(site);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		return list;
	}

	/**
	 * Versions are ignored; every site row is lost and the table is rebuilt from createTable.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS siteList");
		createTable(db);
	}

	/**
	 * Every site needs a non-null mode, since mode.equalsIgnoreCase is called on it. Description
	 * rows are written site by site in the first loop, before any site row; DELETE removes the
	 * site row and then all its description rows for every country. Other modes are skipped.
	 */
	public void sync(List<Site> siteList) {

		List<Site> filteredSiteList = new ArrayList<>();
		FeatureDescriptionDao descriptionDao = new FeatureDescriptionDao(context);
		for (Site site : siteList) {
			String mode = site.getMode();
			if (mode.equalsIgnoreCase("ADD")
					|| mode.equalsIgnoreCase("UPDATE")) {
				filteredSiteList.add(site);
				// update returns 0 both when no row matched and when the descriptions are null or
				// empty; in the second case insert also writes nothing.
				int rowCount = descriptionDao.update(site.getSiteDetailId(), site.getStoreDescriptions());
				if (rowCount == 0) {
					descriptionDao.insert(site.getSiteDetailId(), site
					.getStoreDescriptions());
				}
			} else if (mode.equalsIgnoreCase("DELETE")) {
				resolver.delete(CONTENT_URI, SiteListTable.SITE_DETAIL_ID
						+ " = ?", new String[] { site.getSiteDetailId() });
				descriptionDao.delete(site.getSiteDetailId());
			}
		}

		ContentValues[] contentValues = new ContentValues[filteredSiteList
				.size()];
		int i = 0;
		for (Site site : filteredSiteList) {
			contentValues[i++] = toContentValues(site);
		}

		List<ContentValues> insertArray = new ArrayList<ContentValues>();

		// Update by SITE_DETAIL_ID first and queue only values that changed no row: with five ADD
		// or UPDATE sites of which three are stored, three rows update and two go to bulkInsert.
		for (ContentValues values : contentValues) {
			int rowCount = resolver.update(CONTENT_URI, values,
					SiteListTable.SITE_DETAIL_ID + " = ?",
					new String[] { values.getAsString(SiteListTable.SITE_DETAIL_ID) });
			if (rowCount == 0) {
				insertArray.add(values);
			}
		}

		contentValues = new ContentValues[insertArray.size()];
		contentValues = insertArray.toArray(contentValues);

		// Runs even when nothing was queued, with an empty array.
		resolver.bulkInsert(CONTENT_URI, contentValues);
	}

	/**
	 * Builds an OR of cid patterns ANDed with a country pattern whose argument is always last. For
	 * cids 7 and 9 and country 3 the selection is (cid LIKE ? OR cid LIKE ? ) AND countryIds LIKE
	 * ? with arguments %,7,%, %,9,% and %,3,%. With no cids the country alone filters, and with no
	 * cids and an empty country the selection is null, which returns every site.
	 */
	public List<Site> querySites(List<String> cidIDList, String countryIdToUpdate) {
		String selection = null;
		String[] selectionArgs = null;
		if (cidIDList != null && !cidIDList.isEmpty()) {
			selectionArgs = new String[cidIDList.size() + 1];
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("(");
			for (int i = 0; i < cidIDList.size(); i++) {
				selectionArgs[i] = "%," + cidIDList.get(i) + ",%";
				if (i != 0) {
					stringBuilder.append(" OR ");
				}
				stringBuilder.append(SiteListTable.CID + " LIKE ? ");
			}
			stringBuilder.append(")").append(" AND ").append(SiteListTable.COUNTRIES + " LIKE ? ");
			selectionArgs[selectionArgs.length-1] = "%," + countryIdToUpdate + ",%";
			selection = stringBuilder.toString();
		} else if (!TextUtils.isEmpty(countryIdToUpdate)){
			selection = SiteListTable.COUNTRIES + " LIKE ?";
			selectionArgs = new String[] {"%," + countryIdToUpdate + ",%" };
		}

		List<Site> list = new ArrayList<Site>();

		Cursor cursor = resolver.query(CONTENT_URI, null, selection,
				selectionArgs, SiteListTable.SITE_NAME + " " +
                "COLLATE NOCASE");

		if (cursor != null && cursor.getCount() > 0) {
			FeatureDescriptionDao descriptionDao = new FeatureDescriptionDao(context);
			cursor.moveToFirst();
			do {
				// Sites come back without description text, since fromCursor does not read it and
				// no per-country lookup is made here.
				Site site = fromCursor(cursor);
				list.add(site);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		return list;
	}

	/**
	 * Featured is stored lowercased by toContentValues, so the literal yes matches any casing the
	 * server sent. The featured-country list is a separate column from countryIds.
	 */
	public List<Site> getFeaturedSites(String countryToBeUpdated) {
		String selection = SiteListTable.FEATURED + " = ? AND " +
				SiteListTable.FEATURED_COUNTRIES + " LIKE ?";
		String[] selectionArgs =
				new String[] { "yes", "%," + countryToBeUpdated + ",%"};


		List<Site> list = new ArrayList<Site>();
		// Every matched row has featured equal to yes, so the first sort key ties and the order is
		// by site name ignoring case.
		Cursor cursor = resolver.query(CONTENT_URI, null, selection,
				selectionArgs, SiteListTable.FEATURED + " " +
                "COLLATE NOCASE DESC , " + SiteListTable
				       .SITE_NAME + " " + "COLLATE NOCASE ASC ");

		if (cursor != null && cursor.getCount() > 0) {
			FeatureDescriptionDao descriptionDao = new FeatureDescriptionDao(context);
			if (cursor.moveToFirst()) {
				do {
					Site site = fromCursor(cursor);
					site.setDescription(descriptionDao.getDescription(
							site.getSiteDetailId(), countryToBeUpdated));
					list.add(site);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null)
			cursor.close();
		return list;
	}

	private ContentValues toContentValues(Site site) {

		// Id lists are stored wrapped in commas so LIKE "%,id,%" matches whole entries.
		String cids = site.getCid();
		// A value already starting with a comma is taken as wrapped and kept, so a row read by
		// fromCursor and saved again is not wrapped twice; 4,14 becomes ,4,14,. Null or empty
		// values are stored as they are and never match a LIKE pattern.
		if (!TextUtils.isEmpty(cids) && !cids.startsWith(",")) {
			cids = "," + cids + ",";
		}

		String rwConfigIds = site.getCountryIds();
		if (!TextUtils.isEmpty(rwConfigIds) && !rwConfigIds.startsWith(",")) {
			rwConfigIds = "," + rwConfigIds + ",";
		}

		String featuredIds = site.getFeaturedStoreCountryIds();
		if (!TextUtils.isEmpty(featuredIds) && !featuredIds.startsWith(",")) {
			featuredIds = "," + featuredIds + ",";
		}

		ContentValues values = new ContentValues();
		values.put(SiteListTable.SITE_ID, site.getSiteid());
		values.put(SiteListTable.CID, cids);

		values.put(SiteListTable.SITE_NAME, site.getSitename());

		values.put(SiteListTable.LOGO, site.getLogo());
		values.put(SiteListTable.LOGO2, site.getLogo2());
		// Lists are joined with commas and fromCursor splits on commas, so an entry that itself
		// contains a comma comes back as two entries.
		values.put(SiteListTable.DOMAINS, UiUtils.joinWithComma(site.getDomainsList()));
		values.put(SiteListTable.CART_URLS, UiUtils.joinWithComma(site.getCarturls()));
		values.put(SiteListTable.CHECKOUT, UiUtils.joinWithComma(site.getCheckouturls()));
		values.put(SiteListTable.IS_INJECTED,
				TextUtils.isEmpty(site.getIsinjected()) ? "" : site.getIsinjected());
		values.put(SiteListTable.MODE, site.getMode());

		values.put(SiteListTable.CHECKOUT_REGEX, site.getCheckoutRegex());
		values.put(SiteListTable.CART_REGEX, site.getCartRegex());
		values.put(SiteListTable.CHECK_ON_LOAD_RES, site.getCheckOnLoadResource());
		values.put(SiteListTable.DESCRIPTION, site.getDescription());
		values.put(SiteListTable.DESCRIPTION_COLOR, site.getDescriptionColor());
		// Lowercased so getFeaturedSites can match the literal yes.
		values.put(SiteListTable.FEATURED, TextUtils.isEmpty(site.getFeatured()) ?
                "" : site.getFeatured().toLowerCase());
		values.put(SiteListTable.COUNTRIES, rwConfigIds);
		values.put(SiteListTable.HEADER_REQUIRED, site.getAddHeader());
		values.put(SiteListTable.SITE_DETAIL_ID, site.getSiteDetailId());
		values.put(SiteListTable.FEATURED_COUNTRIES, featuredIds);
		values.put(SiteListTable.SITE_SCRIPT, (TextUtils.isEmpty(site.getScript()) ?  ""
				: site.getScript()));

		values.put(SiteListTable.SITE_BACKGROUND_COLOR,
				(TextUtils.isEmpty(site.getSiteBackgroundColor()) ? "" :
						site.getSiteBackgroundColor()));

        values.put(SiteListTable.SHOW_DIALOG_ON_CART_SCREEN, site.getShowDialogOnCartPage());

		return values;
	}

	/**
	 * cid, countryIds and featuredStoreContryIds are returned still wrapped in commas. The three
	 * list fields are only set when their column is non-empty, and DESCRIPTION is not read at all.
	 */
	private Site fromCursor(Cursor cursor) {
		Site site = new Site();

		site.setSiteid(cursor.getString(cursor
			.getColumnIndex(SiteListTable.SITE_ID)));

		site.setCid(cursor.getString(cursor
			.getColumnIndex(SiteListTable.CID)));

		site.setSitename(cursor.getString(cursor
			.getColumnIndex(SiteListTable.SITE_NAME)));

		site.setLogo(cursor.getString(cursor
				.getColumnIndex(SiteListTable.LOGO)));
		site.setLogo2(cursor.getString(cursor
			.getColumnIndex(SiteListTable.LOGO2)));
		site.setIsinjected(cursor.getString(cursor
			.getColumnIndex(SiteListTable.IS_INJECTED)));
		site.setMode(cursor.getString(cursor
			.getColumnIndex(SiteListTable.MODE)));

		site.setCartRegex(cursor.getString(cursor
				.getColumnIndex(SiteListTable.CART_REGEX)));
		site.setCheckoutRegex(cursor.getString(cursor
				.getColumnIndex(SiteListTable.CHECKOUT_REGEX)));
		site.setCheckOnLoadResource(cursor.getString(cursor
				.getColumnIndex(SiteListTable.CHECK_ON_LOAD_RES)));
		site.setCountryIds(cursor.getString(cursor
			.getColumnIndex(SiteListTable.COUNTRIES)));

		String domains = cursor.getString(cursor
				.getColumnIndex(SiteListTable.DOMAINS));
		String cartUrls = cursor.getString(cursor
				.getColumnIndex(SiteListTable.CART_URLS));
		String checkouts = cursor.getString(cursor
				.getColumnIndex(SiteListTable.CHECKOUT));

		if (!TextUtils.isEmpty(domains)) {
			site.setDomainsList(Arrays.asList(domains.split(",")));
		}

		if (!TextUtils.isEmpty(cartUrls)) {
			site.setCarturls(Arrays.asList(cartUrls.split(",")));
		}

		if (!TextUtils.isEmpty(checkouts)) {
			site.setCheckouturls(Arrays.asList(checkouts.split(",")));
		}

		site.setDescriptionColor(cursor.getString(cursor
				.getColumnIndex(SiteListTable.DESCRIPTION_COLOR)));

		site.setFeatured(cursor.getString(cursor
				.getColumnIndex(SiteListTable.FEATURED)));

		site.setAddHeader(cursor.getInt(cursor
				.getColumnIndex(SiteListTable.HEADER_REQUIRED)));

		site.setSiteDetailId(cursor.getString(cursor
				.getColumnIndex(SiteListTable.SITE_DETAIL_ID)));

		site.setFeaturedStoreCountryIds(cursor.getString(cursor
				.getColumnIndex(SiteListTable.FEATURED_COUNTRIES)));
		site.setScript(cursor.getString(cursor
			.getColumnIndex(SiteListTable.SITE_SCRIPT)));

		site.setSiteBackgroundColor(cursor.getString(cursor
			.getColumnIndex(SiteListTable.SITE_BACKGROUND_COLOR)));

        site.setShowDialogOnCartPage(cursor.getInt(cursor
                .getColumnIndex(SiteListTable.SHOW_DIALOG_ON_CART_SCREEN)));

		return site;
	}

	/**
	 * Constants must equal the column names in createTable exactly, including the
	 * featuredStoreContryIds spelling, because selections and ContentValues keys are built from
	 * them.
	 */
	private static final class SiteListTable implements BaseColumns {

		public static final String SITE_ID = "siteId";
		public static final String CID = "cid";
		public static final String SITE_NAME = "siteName";
		public static final String LOGO = "logo";
		public static final String LOGO2 = "logo2";
		public static final String DOMAINS = "domains";
		public static final String CART_URLS = "cartUrls";
		public static final String CHECKOUT = "checkouts";
		public static final String IS_INJECTED = "isInjected";
		public static final String MODE = "mode";

		public static final String CHECKOUT_REGEX = "checkoutRegex";
		public static final String CART_REGEX = "cartRegex";
		public static final String CHECK_ON_LOAD_RES = "checkOnLoadResource";

		public static final String DESCRIPTION = "DESCRIPTION";
		public static final String DESCRIPTION_COLOR = "descriptionColor";
		public static final String FEATURED = "featured";
		public static final String FEATURED_COUNTRIES = "featuredStoreContryIds";

		public static final String COUNTRIES = "countryIds";
		public static final String HEADER_REQUIRED = "headerRequired";

		public static final String SITE_DETAIL_ID = "SITE_DETAIL_ID";
		public static final String SITE_SCRIPT = "script";
		public static final String SITE_BACKGROUND_COLOR = "site_background_color";

        public static final String SHOW_DIALOG_ON_CART_SCREEN = "show_dialog_on_cart_screen";
	}

}
