/*
 * Builds a search bar from an option selector, a text input and a search button, with a delegate
 * receiving the results. Touching the selector opens a dialog menu of the option names. The
 * delegate's shouldSelectChange can veto a pick; otherwise the pick is stored and shown through
 * setSelectedOption, then reported through selectChanged. The search button passes the current
 * option and the input text to onSearchButtonClick. Options must be supplied through setOptions or
 * getOptions before the menu can open.
 */
package com.components.optsearch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.wangYangMing.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

public class OptSearchBar extends LinearLayout implements View.OnClickListener {

    public interface SelectorDelegate {
        /**
         * Returning false vetoes the change; old is null before anything has been selected.
         */
        boolean shouldSelectChange(Option opt, Option old);

        void selectChanged(Option now);

        void onSearchButtonClick(Option opt, String content);
    }

    /**
     * Option is an inner, non-static class, so a caller outside the bar creates one as bar.new
     * Option(code, name).
     */
    public class Option {
        String code;
        String name;

        public Option(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private SelectorDelegate selectorDelegate;
    private List<Option> options;
    private Option selectedOption;
    private String placeHolder;

    ViewGroup optionsContainer;
    TextView optionsText;
    ImageView directionIcon;
    EditText searchInput;
    TextView searchButton;

    public OptSearchBar(Context context) {
        this(context, null, 0);
    }

    public OptSearchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must run first because initViews applies placeHolder as the input hint.
        readAttributes(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // In the layout editor preview the attributes are skipped, so placeHolder stays null.
        if (this.isInEditMode()) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptSearchBar, defStyleAttr, 0);
        // Index 0 is the first attribute in the OptSearchBar styleable and gives null when unset;
        // the TypedArray must not be read after recycle.
        placeHolder = a.getString(0);
        a.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        // Attaching to this layout adds the inflated children directly, so the findViewById calls
        // below search them.
        from.inflate(R.layout.comp_options_search, this, true);

        optionsContainer = findViewById(R.id.vg_options);
        optionsContainer.setOnClickListener(this);
        optionsText = findViewById(R.id.text_options);
        directionIcon = findViewById(R.id.img_direction);

        searchInput = findViewById(R.id.search);
        searchInput.setHint(placeHolder);
        searchInput.setOnClickListener(this);

        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
    }

    private void showOptionsMenu() {
        // Without a list no menu opens; after getOptions has run, an empty list opens an empty
        // menu.
        if (options == null) {
            return;
        }

        List<String> items = new ArrayList<String>();
        for (Option opt : options) {
            items.add(opt.name);
        }

        new QMUIDialog.MenuDialogBuilder(getContext()).addItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OptSearchBar bar = OptSearchBar.this;
                // The menu items were built in the same order as options, so the clicked index
                // maps straight back to its Option.
                Option now = options.get(which);

                // A veto returns before dismissing, so the dialog stays open for another choice.
                if (bar.selectorDelegate != null && !bar.selectorDelegate.shouldSelectChange(now, selectedOption)) {
                    return;
                }

                // The selection is stored before notifying, so a delegate calling
                // getSelectedOption sees the new value.
                setSelectedOption(now);
                dialog.dismiss();

                if (bar.selectorDelegate != null) {
                    bar.selectorDelegate.selectChanged(now);
                }
            }
        }).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vg_options:
                showOptionsMenu();
                break;
            case R.id.btn_search:
                Log.i("btn_search", "onClick");
                if (selectorDelegate != null) {
                    // The option passed is null until something has been selected.
                    selectorDelegate.onSearchButtonClick(getSelectedOption(),
                            searchInput.getText().toString());
                }
                break;
        }
    }

    public List<Option> getOptions() {
        // Creates the list on first use so callers can add options to it; the menu reads this same
        // list.
        if (options == null) {
            options = new ArrayList<Option>();
        }
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public Option getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(Option selectedOption) {
        this.selectedOption = selectedOption;
        // Passing null clears the field but leaves the label showing the previous name.
        if (this.selectedOption != null && optionsText != null) {
            optionsText.setText(this.selectedOption.name);
        }
    }

    /**
     * Picks the first option whose non-null code equals the given one; no match leaves the
     * selection unchanged. options must be non-null, as the loop reads it directly.
     */
    public void setSelectedOptionByCode(String code) {
        Option opt = null;
        for (Option o : options) {
            if (o.code != null && o.code.equals(code)) {
                opt = o;
                break;
            }
        }
        if (opt != null) {
            setSelectedOption(opt);
        }
    }

    public void setSelectorDelegate(SelectorDelegate selectorDelegate) {
        this.selectorDelegate = selectorDelegate;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
        if (searchInput != null) {
            searchInput.setHint(placeHolder);
        }
    }

    /**
     * searchInput is set in the constructor, so watchers can be added right after construction.
     */
    public void addSearchTextWatcher(TextWatcher textWatcher) {
        searchInput.addTextChangedListener(textWatcher);
    }
}
