/*
 * Binds a list of LangBean entries to RecyclerView rows of a given layout. Each row shows its
 * entry's Text, and the row whose Locale matches currentLocale is marked. setCurrentLocale rebinds
 * every row, so the mark moves when the choice changes. A tap passes the row's current position
 * and entry to the listener set through setOnItemClickListener.
 */
package app.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.bean.LangBean;
import com.priratix.pda.R;

import java.util.List;

/**
 * The languages to choose from: each row shows the language's name, and the current one is
 * checked (R.id.text1 and R.id.iv_check of the row layout).
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position, LangBean language);
    }

    public final Context context;
    public final List<LangBean> languages;
    public final int layoutResId;
    /**
     * Compared without case against each entry's Locale; while it is null, no row is marked.
     */
    public String currentLocale;
    public OnItemClickListener listener;

    public LanguageAdapter(Context context, List<LangBean> languages, int layoutResId) {
        this.context = context;
        this.languages = languages;
        this.layoutResId = layoutResId;
    }

    public void setCurrentLocale(String locale) {
        this.currentLocale = locale;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final LangBean language = languages.get(position);
        // An entry whose Locale is null is never the current one.
        boolean current = language.Locale != null && language.Locale.equalsIgnoreCase(currentLocale);
        // The row layout may lack either view; findViewById then returned null, and that part is
        // skipped.
        if (holder.text != null) {
            holder.text.setText(language.Text);
        }
        if (holder.check != null) {
            // INVISIBLE rather than GONE, so the check keeps its space and the texts of all rows
            // line up.
            holder.check.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        }
        holder.itemView.setSelected(current);
        // The position is read at tap time rather than taken from the bind, so it stays right
        // after rows move; NO_POSITION, as during a removal, is ignored.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(pos, languages.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return languages == null ? 0 : languages.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final View check;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text1);
            check = itemView.findViewById(R.id.iv_check);
        }
    }
}
