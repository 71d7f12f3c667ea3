/** Stand-in for the base app's CountrySelectActivity: a searchable list of the countries CountryUtils read from assets. */
package org.telegram.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import im.wink.app.messenger.utils.CountryUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class CountrySelectActivity extends BaseFragment {

    public static class Country {
        public String name;
        public String code;
        public String shortname;
    }

    public interface CountrySelectActivityDelegate {
        void didSelectCountry(String name, String shortName);
    }

    private final boolean needSearch;
    private CountrySelectActivityDelegate delegate;
    private final ArrayList<Country> shown = new ArrayList<>();
    private RecyclerListView listView;

    public CountrySelectActivity(boolean search) {
        super();
        needSearch = search;
    }

    public void setCountrySelectActivityDelegate(CountrySelectActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View createView(Context context) {
        addBack();
        setBarTitle("Choose a country");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        if (needSearch) {
            EditText searchField = new EditText(context);
            searchField.setHint("Search");
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString());
                }
            });
            layout.addView(searchField, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }
        // Countries are shown as one flat list of name and dial code, unlike the base app's
        // CountrySelectActivity, which groups them under letter section headers.
        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new RecyclerListView.SelectionAdapter() {
            @Override
            public boolean isEnabled(RecyclerView.ViewHolder holder) {
                return true;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTextColor(0xff222222);
                int pad = AndroidUtilities.dp(16);
                textView.setPadding(pad, pad, pad, pad);
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerListView.Holder(textView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Country country = shown.get(position);
                ((TextView) holder.itemView).setText(country.name + "  +" + country.code);
            }

            @Override
            public int getItemCount() {
                return shown.size();
            }
        });
        listView.setOnItemClickListener((view, position) -> {
            if (position < 0 || position >= shown.size()) {
                return;
            }
            Country country = shown.get(position);
            if (delegate != null) {
                delegate.didSelectCountry(country.name, country.shortname);
            }
            finishFragment();
        });
        layout.addView(listView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 0, 1f));
        filter("");
        fragmentView = layout;
        return fragmentView;
    }

    /** Empty text shows every country (sorted by name), otherwise CountryUtils.search. */
    void filter(String text) {
        shown.clear();
        if (text == null || text.trim().length() == 0) {
            shown.addAll(CountryUtils.search("+"));
            Collections.sort(shown, (a, b) -> String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name)));
        } else {
            shown.addAll(CountryUtils.search(text.trim()));
        }
        if (listView != null && listView.getAdapter() != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
    }
}
