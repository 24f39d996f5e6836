/*
 * Lists filter previews in a RecyclerView, and tapping a preview passes that item's Filter to the
 * FilterListener given at construction. The ViewHolder looks up the thumbnail view once. Each bind
 * sets both the bitmap and the click listener for the item now in that holder.
 */
package stylish.minimoviemakermusic.filters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import stylish.minimoviemakermusic.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private List<FilterItem> items;
    private FilterListener listener;

    public FilterAdapter(List<FilterItem> items, FilterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_thumbnail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FilterItem item = items.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        // Setting the listener on every bind replaces the one from the holder's previous item, so
        // a recycled thumbnail applies its current filter.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.applyFilter(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.filterThumbnail);
        }
    }
}
