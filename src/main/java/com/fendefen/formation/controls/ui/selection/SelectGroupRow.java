/*
 * Shows a single-choice row as a searchable spinner over the constructor's child items, and stores
 * the chosen option's index in the bound data, using "-1" for no choice. Search text filters the
 * options and, from the third character on, reopens the spinner with just the matches. Picking an
 * option writes its index and then clicks clear, which empties the search and restores the full
 * option list. The alreadySet flag makes the watchers attach only once per row, even when
 * initialiseRow runs again.
 */
package com.fendefen.formation.controls.ui.selection;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;
import com.fendefen.formation.databinding.SelectGroupRowBinding;

import java.util.ArrayList;

public class SelectGroupRow extends CustomTableRow {
    private final SelectGroupRowBinding mBinding;
    private boolean alreadySet;

    public SelectGroupRow(ViewDataBinding binding) {
        super(binding);
        mBinding = (SelectGroupRowBinding) binding;
    }

    /**
     * This constructor disables the root, the spinner and the search box when isLocked is true.
     * Passing false behaves like the single-argument constructor.
     */
    public SelectGroupRow(ViewDataBinding binding, boolean isLocked) {
        super(binding);
        mBinding = (SelectGroupRowBinding) binding;
        if(isLocked){
            mBinding.getRoot().setEnabled(!isLocked);
            mBinding.spinner.setEnabled(!isLocked);
            mBinding.searchEditText.setEnabled(!isLocked);
        }

    }

    @Override
    public SelectGroupRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {

        // The search watcher captures this list on the first call, so its filter keeps using these
        // options after later calls.
        ArrayList<String> options = ((SelectRowConstructor)rowConstructor).getChildItems();
        mBinding.spinner.setOptions(options);


        if (mBinding.spinner.getText().toString().equals(""))
            mBinding.spinner.setText("Please Select...");

        if (!(alreadySet)) {
            mBinding.searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ArrayList<String> filteredOptions = new ArrayList<String>();
                    for (int i = 0; i < options.size(); i++) {
                        if (options.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredOptions.add(options.get(i));
                        }
                    }
                    // One or two characters only close an open spinner and keep its current
                    // options, while an empty search restores the full list.
                    if(s.length() > 2){
                        mBinding.spinner.setOptions(filteredOptions);
                        mBinding.spinner.dismiss();
                        mBinding.spinner.showDialog();
                    } else if(s.length() > 0){
                        if(mBinding.spinner.isOpen()) {
                            mBinding.spinner.dismiss();
                        }
                    } else {
                        mBinding.spinner.setOptions(options);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });


            mBinding.spinner.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mBinding.spinner.dismiss();
                    // The spinner text is compared by exact text with the data's own child items,
                    // and the first equal item's index is stored. The prompt or "-1" stores "-1",
                    // and text that matches no item leaves the stored value unchanged.
                    if (!s.toString().equals("-1") && !s.toString().equals("Please Select...")) {
                        for (int i = 0; i < mBinding.getData().getChildItems().size(); i++) {
                            if (mBinding.getData().getChildItems().get(i).equals(
                                    s.toString())
                            ) {
                                mBinding.getData().setValue(String.valueOf(i));
                                break;
                            }
                        }

                    } else {
                        mBinding.getData().setValue("-1");
                    }
                    // Clicking clear empties the search box, which fires the search watcher with
                    // empty text, and resets the options.
                    mBinding.clearButton.performClick();
                }
            });

        }
        alreadySet = true;

        // The click listener is set again on every call, since alreadySet does not guard it.
        mBinding.clearButton.setOnClickListener(clearOnClickListener());
    }

    private View.OnClickListener clearOnClickListener() {
        return view -> {
            mBinding.searchEditText.setText("");
            mBinding.spinner.setOptions(((SelectRowConstructor)rowConstructor).getChildItems());
        };

    }

}
