package com.zennero.android;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a SpinnerAdapter and inserts one header row at position 0; body position N maps to
 * delegate position N-1.
 */
public class HeaderSpinnerAdapter implements ListAdapter, SpinnerAdapter {

    /**
     * Instantiates a new HeaderSpinnerAdapter, with
     * header layouts for the spinner and the dropdown.
     *
     * @param delegate           the SpinnerAdapter for the actual data to display
     * @param headerResource     resource ID for the header layout
     * @param dropDownResource   resource ID for the drop-down header layout
     * @param context            any context, for inflating the layout
     */

    public HeaderSpinnerAdapter(SpinnerAdapter delegate,
                                int headerResource,
                                int dropDownResource,
                                Context context) {
        this.delegate = delegate;
        this.context = context;
        this.resource = headerResource;
        this.dropDownResource = dropDownResource;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Instantiates a new HeaderSpinnerAdapter, with
     * a header layout for the spinner and an empty
     * header row in the drop-down.
     *
     * @param delegate           the SpinnerAdapter for the actual data to display
     * @param headerResource     resource ID for the header layout
     * @param context            any context, for inflating the layout
     */
    public HeaderSpinnerAdapter(SpinnerAdapter delegate,
                                int headerResource,
                                Context context) {
        // -1 marks "no drop-down header layout"; getDropDownView then returns a blank View for row
        // 0.
        this(delegate, headerResource, -1, context);
    }


    /**
     * In the adapter case, we have a header row at the
     * beginning, so our count needs to adjust for that.
     *
     * @return 0 if no items, or 1+number of items in the delegate
     */
    @Override
    public int getCount() {
        int result = delegate.getCount();

        // With an empty delegate no header is shown either, so the count stays 0 rather than 1.
        if (result != 0) {
            result += 1;
        }

        return (result);
    }

    /**
     * Since we have a header row, object ID of row N+1
     * is row N in the delegate's list.
     *
     * @param position the row whose object ID we're interested in
     * @return the delegate's object ID for position-1
     */
    @Override
    public long getItemId(int position) {
        return (delegate.getItemId(position - 1));
    }

    /**
     * Since we have a header row, delegate.getItem(N)
     * is row (N+1) in our list (e.g., getItem(0) gets
     * you row 1 from the body).
     *
     * @param position the row whose object we're interested in
     * @return null for the header row, or position-1
     * for the body rows
     */
    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return (null);
        }

        return (delegate.getItem(position - 1));
    }

    /**
     * Since we have a header row, delegate.getView(N)
     * is row (N+1) in our list (e.g., getView(0) gets
     * you the view for row 1 from the body).
     *
     * @param position the row whose view we're interested in
     * @return the view we built for the header row, or the
     * delegate's view for the body rows
     */
    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        if (position == 0) {
            return (newHeaderView(parent));
        }

        // convertView is never passed on, so a recycled header view is never handed to the
        // delegate as a body row; the delegate builds a fresh row each time.
        return (delegate.getView(position - 1, null, parent));
    }

    /**
     * Ditto, regarding the view for a particular row,
     * and how we need to adjust for the header row.
     *
     * @param position    the row in the drop-down we want
     * @param convertView None, since we will force redisplay
     *                    of the header
     * @param parent      parent view
     * @return the view we built for the header row, or the
     * delegate's view for the body rows
     */
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        if (position == 0) {
            if (dropDownResource == -1) {
                // A plain empty View fills the header slot in the drop-down when no drop-down
                // layout was given.
                return (new View(context));
            }

            return (newDropDownHeaderView(parent));
        }

        return (delegate.getDropDownView(position - 1, null, parent));
    }

    /**
     * We are blindly passing these through to the delegate,
     * and for getViewTypeCount(), bumping up the number of
     * row types to account for the header row we inserted.
     * <p/>
     * getItemViewType() returns the type of the last
     * item, since that is where our header row is.
     */


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // The header takes the highest type index, the extra slot added by getViewTypeCount,
            // so delegate types keep their numbers; e.g. a delegate with 1 type gives a count of 2
            // and header type 1.
            return (getViewTypeCount() - 1);
        }

        return (delegate.getItemViewType(position - 1));
    }

    @Override
    public int getViewTypeCount() {
        return (delegate.getViewTypeCount() + 1);
    }

    /**
     * ListAdapter-specific method, for when we are tied
     * into a ListView in place of a Spinner and its built-in
     * adapter. Just passes the registration to the delegate.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers attach to the delegate, so changes in the delegate's data refresh views built
        // from this adapter.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean hasStableIds() {
        return (delegate.hasStableIds());
    }

    @Override
    public boolean isEmpty() {
        // Mirrors the delegate, consistent with getCount returning 0 when the delegate has no
        // items.
        return (delegate.isEmpty());
    }

    @Override
    public boolean areAllItemsEnabled() {
/*
    This is necessary as the first item of the spinner is a heading
    */
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
/*
    This is necessary as the first item of the spinner is a heading
    */
        return position != 0;
    }

    /**
     * Called in place of the delegate's getView() for
     * position 0. The result will be used as the View
     * for row position 0 -- in the body, in the spinner,
     * wherever.
     * Override to change what row 0 looks like.
     *
     * @param parent ViewGroup being passed in to getView()
     * @return a view to use for row position 0
     */
    protected View newHeaderView(ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, and the list attaches the row
        // itself.
        return (inflater.inflate(resource, parent, false));
    }

    /**
     * Called in place of the delegate's getDropDownView() for
     * position 0. The result will be used as the drop down
     * view for row position 0, when the spinner is clicked.
     * Override to change what spinner header row 0 looks like.
     *
     * @param parent ViewGroup being passed in to getView()
     * @return a view to use for row position 0
     */
    protected View newDropDownHeaderView(ViewGroup parent) {
        return (inflater.inflate(dropDownResource, parent, false));
    }

    /**
     * Protected so subclasses overriding newHeaderView or newDropDownHeaderView can use the
     * inflater and context.
     */
    protected SpinnerAdapter delegate = null;
    protected Context context = null;
    protected int resource;
    protected int dropDownResource;
    protected LayoutInflater inflater = null;
}
