/*
 * Lists label templates in a RecyclerView and shows a "no data" text when the list is empty.
 * newInstance stores the my flag in the arguments. onCreateView builds the views in code and then
 * calls showTemplates with that flag, which reloads the shared templates list and refreshes the
 * adapter. In my mode the list holds every stored CustomLabelTemplate ordered by tid; otherwise it
 * stays empty. The inner adapter reads that same list, so any change to it needs the refresh that
 * showTemplates does.
 */
package com.priratix.pda.activity.label.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priratix.labeltemplatelib.entity.CustomLabelTemplate;
import com.priratix.pda.R;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The label templates of the custom label screen: "my" templates are the ones stored on this
 * device (the CustomLabelTemplate table, by tid); the template library has no source in the app,
 * so it shows none. Each row gives the template's name and size.
 */
public class CustomLabelFragment extends Fragment {

    /**
     * The argument key read in onCreateView; missing arguments count as false.
     */
    public static final String ARG_MY = "my";

    public final List<CustomLabelTemplate> templates = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyView;
    public boolean my;

    /**
     * Passing the flag through the arguments rather than a field keeps it when the system
     * recreates the fragment.
     */
    public static CustomLabelFragment newInstance(boolean my) {
        CustomLabelFragment fragment = new CustomLabelFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_MY, my);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter must be set before showTemplates runs, because showTemplates calls
        // notifyDataSetChanged on it.
        recyclerView.setAdapter(new TemplateAdapter());
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(R.string.no_data);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // This runs after both views exist, so the refresh step in showTemplates is not skipped.
        showTemplates(getArguments() != null && getArguments().getBoolean(ARG_MY));
        return root;
    }

    /**
     * Shows the device's templates (my) or the template library.
     */
    public void showTemplates(boolean my) {
        this.my = my;
        // The list is cleared first so that switching modes replaces it instead of appending to
        // it.
        templates.clear();
        if (my) {
            // Sorted by tid ascending; the true flag makes LitePal also load the templates'
            // associated records.
            List<CustomLabelTemplate> stored = LitePal.order("tid asc").find(CustomLabelTemplate.class, true);
            if (stored != null) {
                templates.addAll(stored);
            }
        }
        // Before onCreateView the views are null, so only the list changes here; onCreateView
        // loads it again later from the arguments.
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            // For example, my false gives zero rows and shows the empty text.
            emptyView.setVisibility(templates.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A template named Shelf that is 40 by 30 shows "Shelf  40x30", with two spaces before
            // the size.
            CustomLabelTemplate template = templates.get(position);
            ((TextView) holder.itemView).setText(template.name + "  " + template.width + "x" + template.height);
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }
    }
}
