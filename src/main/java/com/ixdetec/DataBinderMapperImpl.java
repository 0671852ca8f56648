/*
 * Turns a layout's inflated root view into the matching binding object, and turns a root tag
 * string back into its layout resource id. getDataBinder maps the resource id through
 * layoutIdLookup to a small local constant. It then checks the root view's tag against the one
 * string expected for that layout before it constructs the binding. getLayoutId goes the other way
 * through InnerLayoutIdLookup. Both tables list the same nine layouts, so a layout is found both
 * ways only if it is added to each table and to the switch.
 */
package com.ixdetec;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.Global_mall.quickteller.R;
import com.ixdetec.databinding.CategoryTopbarBindingImpl;
import com.ixdetec.databinding.EstimatedPriceBindingImpl;
import com.ixdetec.databinding.HomeModuleBindingImpl;
import com.ixdetec.databinding.ItemStoreListBindingImpl;
import com.ixdetec.databinding.ItemStoreListGridBindingImpl;
import com.ixdetec.databinding.ListItemEstimatedPriceBindingImpl;
import com.ixdetec.databinding.MfaCheckoutBindingImpl;
import com.ixdetec.databinding.ShopingMethodBindingImpl;
import com.ixdetec.databinding.StorelistBindingImpl;

import java.util.HashMap;

/**
 * Maps this module's layout resource ids and root tags to their generated binding classes. Layouts
 * it does not know get a null result. android.databinding.DataBinderMapper hands its calls on here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The local ids run from 1 to 9 because SparseIntArray.get returns 0 for a missing key, so 0
     * has to mean that the layout is not handled here.
     */
    private static final int LAYOUT_CATEGORYSCREENTOPBAR = 1;
    private static final int LAYOUT_FRAGMENTESTIMATEDPRICE = 2;
    private static final int LAYOUT_FRAGMENTMFACHECKOUT = 3;
    private static final int LAYOUT_FRAGMENTSTORELIST = 4;
    private static final int LAYOUT_ITEMHOMEMODULE = 5;
    private static final int LAYOUT_ITEMSTORELIST = 6;
    private static final int LAYOUT_ITEMSTORELISTGRID = 7;
    private static final int LAYOUT_LISTITEMESTIMATEDPRICE = 8;
    private static final int LAYOUT_SHOPINGMETHOD = 9;

    /**
     * Keyed by R.layout resource id, with the local constants above as values, and sized for the
     * nine entries put in the static block.
     */
    private static final SparseIntArray layoutIdLookup = new SparseIntArray(9);

    static {
        // Each layout registered here needs its own case in getDataBinder and a tag entry in
        // InnerLayoutIdLookup.
        layoutIdLookup.put(R.layout.category_screen_topbar, LAYOUT_CATEGORYSCREENTOPBAR);
        layoutIdLookup.put(R.layout.fragment_estimated_price, LAYOUT_FRAGMENTESTIMATEDPRICE);
        layoutIdLookup.put(R.layout.fragment_mfa_checkout, LAYOUT_FRAGMENTMFACHECKOUT);
        layoutIdLookup.put(R.layout.fragment_storelist, LAYOUT_FRAGMENTSTORELIST);
        layoutIdLookup.put(R.layout.item_home_module, LAYOUT_ITEMHOMEMODULE);
        layoutIdLookup.put(R.layout.item_store_list, LAYOUT_ITEMSTORELIST);
        layoutIdLookup.put(R.layout.item_store_list_grid, LAYOUT_ITEMSTORELISTGRID);
        layoutIdLookup.put(R.layout.list_item_estimated_price, LAYOUT_LISTITEMESTIMATEDPRICE);
        layoutIdLookup.put(R.layout.shoping_method, LAYOUT_SHOPINGMETHOD);
    }

    /**
     * An id missing from layoutIdLookup gives null before the view's tag is read. For a known id
     * the root view must carry that layout's tag string. A missing tag throws RuntimeException,
     * and any other tag throws IllegalArgumentException naming what was received. Example:
     * R.layout.fragment_storelist maps to 4, the tag must equal "layout/fragment_storelist_0", and
     * a StorelistBindingImpl is then built over the view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_CATEGORYSCREENTOPBAR: {
                    // Calling equals on the literal means a tag that is not a String just fails
                    // the match and falls through to the exception below.
                    if ("layout/category_screen_topbar_0".equals(tag)) {
                        return new CategoryTopbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for category_screen_topbar is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTESTIMATEDPRICE: {
                    if ("layout/fragment_estimated_price_0".equals(tag)) {
                        return new EstimatedPriceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_estimated_price is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMFACHECKOUT: {
                    if ("layout/fragment_mfa_checkout_0".equals(tag)) {
                        return new MfaCheckoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mfa_checkout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSTORELIST: {
                    if ("layout/fragment_storelist_0".equals(tag)) {
                        return new StorelistBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_storelist is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMHOMEMODULE: {
                    if ("layout/item_home_module_0".equals(tag)) {
                        return new HomeModuleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_home_module is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSTORELIST: {
                    if ("layout/item_store_list_0".equals(tag)) {
                        return new ItemStoreListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_store_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSTORELISTGRID: {
                    if ("layout/item_store_list_grid_0".equals(tag)) {
                        return new ItemStoreListGridBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_store_list_grid is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMESTIMATEDPRICE: {
                    if ("layout/list_item_estimated_price_0".equals(tag)) {
                        return new ListItemEstimatedPriceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_estimated_price is invalid. Received: " + tag);
                }
                case  LAYOUT_SHOPINGMETHOD: {
                    if ("layout/shoping_method_0".equals(tag)) {
                        return new ShopingMethodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for shoping_method is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for an unknown layout id, since every case in the switch either returns or
        // throws.
        return null;
    }

    /**
     * A null or empty array returns null before the table is consulted. For a known layout, the
     * call throws if the first view has no tag. Every call that does not throw returns null, so no
     * binding is built from a view array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverses the table used in getDataBinder: a tag such as "layout/shoping_method_0" gives
     * R.layout.shoping_method, and a null or unlisted tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.layoutIdByTag.get(tag);
        // The null check comes before unboxing, which would otherwise throw NullPointerException
        // for an unknown tag.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Any nonzero id yields null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // No layout here declares variables, so BR holds only _all (0).
        return localId == 0 ? "_all" : null;
    }

    /**
     * A nested holder, so the tag map is filled the first time getLayoutId reads layoutIdByTag and
     * not when the outer class loads.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(9);

        static {
            // The keys are the same tag strings that getDataBinder compares against, so the two
            // places must spell them alike.
            layoutIdByTag.put("layout/category_screen_topbar_0", R.layout.category_screen_topbar);
            layoutIdByTag.put("layout/fragment_estimated_price_0", R.layout.fragment_estimated_price);
            layoutIdByTag.put("layout/fragment_mfa_checkout_0", R.layout.fragment_mfa_checkout);
            layoutIdByTag.put("layout/fragment_storelist_0", R.layout.fragment_storelist);
            layoutIdByTag.put("layout/item_home_module_0", R.layout.item_home_module);
            layoutIdByTag.put("layout/item_store_list_0", R.layout.item_store_list);
            layoutIdByTag.put("layout/item_store_list_grid_0", R.layout.item_store_list_grid);
            layoutIdByTag.put("layout/list_item_estimated_price_0", R.layout.list_item_estimated_price);
            layoutIdByTag.put("layout/shoping_method_0", R.layout.shoping_method);
        }
    }
}
