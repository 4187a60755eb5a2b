/*
 * Shows a lookup field as a searchable dropdown whose options come from the LookupRowConstructor,
 * with three info lines that describe the chosen option. Typing in the search box hides the main
 * spinner and shows a second spinner that holds only the matching options. A choice made there is
 * copied into the main spinner's text, and the main spinner's watcher records the selected
 * position and fills the info lines. Clearing the search text brings the main spinner back.
 * initialiseRow needs the row constructor to be set, because every watcher reads its child items.
 */
package com.fendefen.formation.controls.ui.selection;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.classes.LookupOption;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor;
import com.fendefen.formation.databinding.LookupDropdownRowBinding;

import java.util.ArrayList;

public class LookupDropdownRow extends CustomTableRow {
    private LookupDropdownRowBinding mBinding;
    private ArrayList<String> childItems;
    private ArrayAdapter<String> spinnerArrayAdapter;
    private String value = "";

    public LookupDropdownRow(ViewDataBinding binding) {
        super(binding);
        mBinding = (LookupDropdownRowBinding) binding;
    }

    @Override
    public LookupDropdownRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        mBinding.spinner.setOptions(((LookupRowConstructor) rowConstructor).getChildItems());

        // Text that is empty, or that is not one of the current options, is replaced by the
        // prompt, so text left over from earlier options never shows as a choice.
        if (mBinding.spinner.getText().toString().equals(""))
            mBinding.spinner.setText("Please Select...");
        else {
            if (!(((LookupRowConstructor) rowConstructor).getChildItems().contains(mBinding.spinner.getText().toString())))
                mBinding.spinner.setText("Please Select...");
        }

        // The search spinner's watcher feeds the main spinner, so choosing a filtered option fires
        // both watchers in turn.
        mBinding.spinner.addTextChangedListener(spinnerTextWatcher());
        mBinding.spinnerSearch.addTextChangedListener(spinnerTextWatcherSearch());
        mBinding.searchEditText.addTextChangedListener(searchWatcher());
        mBinding.clearButton.setOnClickListener(clearOnClickListener());
    }

    private View.OnClickListener clearOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.searchEditText.setText("");
            }
        };
    }

    private ArrayList<String> getChildItems() {
        return ((LookupRowConstructor) rowConstructor).getChildItems();
    }

    private TextWatcher searchWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test, so typing "ab" keeps both "Abbey"
                // and "Cab". The filtered spinner is reset to the prompt on every keystroke, and
                // from the third character on its list opens at once.
                if (s.toString().length() > 0) {
                    mBinding.spinner.setVisibility(View.GONE);
                    mBinding.spinnerSearch.setVisibility(View.VISIBLE);
                    ArrayList<String> filteredItems = new ArrayList<String>();
                    for (int i = 0; i < getChildItems().size(); i++) {
                        if (((LookupRowConstructor) rowConstructor).getChildItems().get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredItems.add(((LookupRowConstructor) rowConstructor).getChildItems().get(i));
                        }
                    }
                    mBinding.spinnerSearch.setText("Please Select...");
                    mBinding.spinnerSearch.setOptions(filteredItems);
                    if(s.length() > 2) mBinding.spinnerSearch.performClick();
                } else {
                    mBinding.spinner.setVisibility(View.VISIBLE);
                    mBinding.spinnerSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * position indexes getLookupExtraInfo, which must line up with the option list. A negative
     * position, such as -1 for no selection, clears all three lines, while a null entry leaves the
     * previous text in place.
     */
    private void populateInfoTextViews(int position) {

        if (position >= 0) {
            LookupOption lo = ((LookupRowConstructor) rowConstructor).getLookupExtraInfo().get(position);
            if (lo != null) {
                mBinding.info1TextView.setText(lo.info1);
                mBinding.info2TextView.setText(lo.info2);
                mBinding.info3TextView.setText(lo.info3);
            }
        } else {
            mBinding.info1TextView.setText("");
            mBinding.info2TextView.setText("");
            mBinding.info3TextView.setText("");
        }
    }

    private TextWatcher spinnerTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A position of -1 is stored as an empty value, and any other position as its
                // decimal string, so position 2 gives "2".
                int selectedPosition = mBinding.spinner.getSelectedPosition();
                if (selectedPosition != -1)
                    value = String.valueOf(selectedPosition);
                else
                    value = "";
                populateInfoTextViews(selectedPosition);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


    private TextWatcher spinnerTextWatcherSearch() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copying the chosen text into the main spinner fires that spinner's watcher,
                // which turns the text into a position in the full list.
                mBinding.spinner.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The main spinner's dropdown is closed after the copy, so only the choice made in
                // the search spinner is shown.
                mBinding.spinner.dismissDropDown();
            }
        };
    }

    public void setChildItems(ArrayList<String> childItems){
        this.childItems = childItems;
    }
}
