package android.databinding;

import android.view.View;

/**
 * The mapper the data-binding runtime (library 1.3.1) creates with {@code new DataBinderMapper()}
 * and asks for a layout's binding. Its compiler would generate this class; here it hands every
 * call on to the app module's own mapper, com.ixdetec.DataBinderMapperImpl.
 */
public class DataBinderMapper {

    /**
     * The manifest's minSdkVersion. ViewDataBinding reads it: from 14 on, a binding is kept under
     * the root view's dataBinding tag id.
     */
    static int TARGET_MIN_SDK = 21;

    private DataBinderMapper mapper;

    private DataBinderMapper appMapper() {
        if (mapper == null) {
            mapper = new com.ixdetec.DataBinderMapperImpl();
        }
        return mapper;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return appMapper().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return appMapper().getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return appMapper().getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return appMapper().convertBrIdToString(id);
    }
}
