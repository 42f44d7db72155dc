// Stand-in for AppCompat's SearchView: a plate holding the query field; Enter submits, a picked suggestion is reported.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.CollapsibleActionView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.belromex.intrace.R;

public class SearchView extends LinearLayout implements CollapsibleActionView {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnSuggestionListener {
        boolean onSuggestionSelect(int position);

        boolean onSuggestionClick(int position);
    }

    private final AutoCompleteTextView query;
    /**
     * This stub never calls onQueryTextChange, which AppCompat calls on each edit of the query.
     */
    private OnQueryTextListener queryListener;
    private OnSuggestionListener suggestionListener;

    public SearchView(Context context) {
        super(context);
        LinearLayout plate = new LinearLayout(context);
        plate.setId(R.id.search_plate);
        query = new AutoCompleteTextView(context);
        query.setId(R.id.search_src_text);
        query.setSingleLine(true);
        query.setThreshold(1);
        query.setOnEditorActionListener((view, actionId, event) -> {
            String text = query.getText().toString();
            // Text made only of spaces still submits here, whereas AppCompat skips queries that
            // are empty after trimming.
            return queryListener != null && !text.isEmpty() && queryListener.onQueryTextSubmit(text);
        });
        query.setOnItemClickListener((parent, view, position, id) -> {
            if (suggestionListener != null) {
                suggestionListener.onSuggestionClick(position);
            }
        });
        plate.addView(query, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(plate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setQueryHint(CharSequence hint) {
        query.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSuggestionListener(OnSuggestionListener listener) {
        suggestionListener = listener;
    }

    @Override
    public void onActionViewExpanded() {
        query.requestFocus();
    }

    @Override
    public void onActionViewCollapsed() {
        query.setText("");
        query.clearFocus();
    }
}
