/*
 * Chains filters: apply passes the source through each filter in list order, and each output
 * becomes the next input. An empty list returns the source bitmap itself.
 */
package app.photofilter.gpu.base;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Applies its filters one after another, in list order.
 */
public class FilterGroup extends BaseFilter {
    public List<BaseFilter> filters;

    public FilterGroup(List<BaseFilter> filters) {
        this.filters = filters;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        Bitmap result = source;
        for (BaseFilter filter : filters) {
            result = filter.apply(result);
        }
        return result;
    }
}
