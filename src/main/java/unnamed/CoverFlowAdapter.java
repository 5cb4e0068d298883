package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltario.smartLight.view.FancyCoverFlow;
import com.veltario.smartLight.view.FancyCoverFlowItemWrapper;

/**
 * Subclass of BaseAdapter which wraps each View returned by the user's implementation of
 * BaseAdapter with the specific CoverFlow wrapper view.
 */
public abstract class CoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The parent must be a FancyCoverFlow. Any other parent throws ClassCastException here.
        final FancyCoverFlow cover = (FancyCoverFlow) parent;

        FancyCoverFlowItemWrapper coverFlowLayout;
        View coverFlowItem = null;

        // When recycled, the wrapper's single child is handed to createItemView for reuse. The
        // wrapper is then emptied so it holds only the returned view.
        if (convertView != null) {
            coverFlowLayout = (FancyCoverFlowItemWrapper) convertView;
            coverFlowItem = coverFlowLayout.getChildAt(0);
            coverFlowLayout.removeAllViews();

        } else {
            coverFlowLayout = new FancyCoverFlowItemWrapper(parent.getContext());
        }

        View newView = createItemView(position, coverFlowItem, parent);

        if (newView == null) {
            throw new NullPointerException(
                    "getCoverFlowItem() was expected to return a view, but null was returned.");
        }

        // Reflection settings are read from the parent on every call, so a changed setting also
        // reaches recycled wrappers. Gap and ratio are passed only when reflection is on.
        final boolean reflectionEnabled = cover.isReflectionEnabled();
        coverFlowLayout.setReflectionEnabled(reflectionEnabled);

        if (reflectionEnabled) {
            coverFlowLayout.setReflectionGap(cover.getReflectionGap());
            coverFlowLayout.setReflectionRatio(cover.getReflectionRatio());
        }

        coverFlowLayout.addView(newView);
        // The wrapper takes the item's own layout params, so it is sized as the item asked.
        coverFlowLayout.setLayoutParams(newView.getLayoutParams());

        return coverFlowLayout;
    }

    /**
     * Creates the item view for the given position; it is wrapped by getView().
     *
     * @param position item position
     * @param recycle  the previously wrapped item view, or null
     * @param parent   the FancyCoverFlow
     * @return the item view, must not be null
     */
    public abstract View createItemView(int position, View recycle, ViewGroup parent);

}
