/*
 * Binds the four filter and search views of the history layout onto HistoryFragment's public
 * fields and wires their events. A click on the filter button calls ChooseTypes, and each edit of
 * the search box calls onTextChanged. reset nulls the fields again so the fragment holds no stale
 * view references.
 */
package org.ixtenix.expensemanager2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HistoryFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final HistoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_filterButton, "field '_FilterButton' and method 'ChooseTypes'");
    target._FilterButton = (ImageView) view;
    // A debouncing listener drops a quick repeat click, so a double tap should not open two filter
    // dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ChooseTypes();
        }
      });
    target._FilterText = (TextView) finder.findRequiredView(source, R.id.history_filterText, "field '_FilterText'");
    view = finder.findRequiredView(source, R.id.history_search, "field '_HistorySearch' and method 'onTextChanged'");
    target._HistorySearch = (EditText) view;
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(
            CharSequence p0, int p1, int p2, int p3
        ) {
          target.onTextChanged(p0);
        }
        @Override public void beforeTextChanged(
            CharSequence p0, int p1, int p2, int p3
        ) {
        }
        @Override public void afterTextChanged(
            Editable p0
        ) {
        }
      });
    target._SearchButton = (ImageView) finder.findRequiredView(source, R.id.history_searchButton, "field '_SearchButton'");
  }

  /**
   * After this runs, the fields are null until inject runs again on a new view.
   */
  public static void reset(HistoryFragment target) {
    target._FilterButton = null;
    target._FilterText = null;
    target._HistorySearch = null;
    target._SearchButton = null;
  }
}
