/*
 * Concatenates several sections into one RecyclerView list. Each adapter position is mapped to a
 * section and to a position within it by subtracting the counts of the sections before it.
 */
package libs;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows the rows of its sections one after another, in the order they were added. Each section
 * names its row layout and binds its rows; its index is the rows' view type.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Section {
        /**
         * The layout inflated for every row of this section.
         */
        private final int itemLayoutId;

        protected Section(int itemLayoutId) {
            this.itemLayoutId = itemLayoutId;
        }

        public abstract int getItemCount();

        public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    private final ArrayList<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Summed on every call, so a section's changed size shows once the adapter is notified.
        for (Section section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = 0;
        // Sections with no rows are passed over. Example: with sizes 2 and 3, position 3 leaves 1
        // after the first section, so the index is 1. A position at or past the total runs off the
        // list and throws.
        while (position >= sections.get(index).getItemCount()) {
            position -= sections.get(index++).getItemCount();
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the section index, so this picks that section's layout. The empty
        // anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(sections.get(viewType).itemLayoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = getItemViewType(position);
        // Turns the adapter position into the section's own: position 3 with a first section of 2
        // rows becomes 1.
        for (int i = 0; i < index; i++) {
            position -= sections.get(i).getItemCount();
        }
        sections.get(index).onBindViewHolder(holder, position);
    }
}
