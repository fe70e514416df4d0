/*
 * Generic RecyclerView adapter that shows a text-filtered view of a list. It reflectively builds
 * one ViewHolder class from one layout, and subclasses fill each holder in populateViewHolder. The
 * full list is kept apart from the displayed list. getFilter matches rows by their toString and
 * swaps the displayed list when results are published.
 */
package clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerFilterAdapter <T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Filterable {

    /**
     * Full source list that every filter pass reads from.
     */
    List<T> dataObject;
    /**
     * List actually displayed; it starts as the same reference as dataObject and is replaced by
     * each published filter result.
     */
    List<T> dataObjectFiltered;

    protected final int mModelLayout;
    protected final Class<VH> mViewHolderClass;

    public RecyclerFilterAdapter(List<T> dataObject,  @LayoutRes int modelLayout, Class<VH> viewHolderClass) {
        this.dataObject   = dataObject;
        this.dataObjectFiltered  = dataObject;
        this.mViewHolderClass = viewHolderClass;
        this.mModelLayout   = modelLayout;
    }

    /**
     * Replaces only the source list; the count and items still come from dataObjectFiltered until
     * a filter is published, e.g. getFilter().filter("") then shows the new list in full.
     */
    public void setData(List<T> dataObject) {
        this.dataObject  = dataObject;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the layout resource id returned by getItemViewType.
        View view  = inflater.inflate(viewType, parent, false);

        VH viewHolder;

        try {
            // getConstructor finds only public constructors, so VH needs a public constructor
            // taking a single View; reflection failures are rethrown unchecked.
            Constructor<VH> constructor = mViewHolderClass.getConstructor(View.class);
            viewHolder = constructor.newInstance(view);

        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);

        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);

        } catch (InstantiationException e) {
            throw new RuntimeException(e);

        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        return viewHolder;
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the layout id instead of a small index gives every row the same type and lets
        // onCreateViewHolder inflate it directly.
        return mModelLayout;
    }


    @Override
    public void onBindViewHolder(VH holder, int position) {
        T model = getItem(position);
        populateViewHolder(holder, model, position);
    }


    protected abstract void populateViewHolder(VH viewHolder, T model, int position);


    public T getItem(int position) {
        // Positions index the filtered list, not the source.
        return dataObjectFiltered != null ? dataObjectFiltered.get(position) : null;
    }


    @Override
    public int getItemCount() {
        return dataObjectFiltered != null ? dataObjectFiltered.size() : 0;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<T> result;
                // An empty query restores the full source list.
                if (charString.isEmpty()) {
                    result = dataObject;
                } else {
                    ArrayList <T> filteredList = new ArrayList<>();
                    for (T row : dataObject) {
                        // Matching is a case-insensitive substring test on T.toString(), e.g.
                        // "ana" matches "Mariana".
                        if (row.toString().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    // The filtered list is only built here on the filter's worker thread and
                    // assigned when results are published on the main thread.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls this on the main thread, where the adapter may change its list and
                // notify the RecyclerView.
                dataObjectFiltered  = (ArrayList<T>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
