/*
 * Lets the user pick several options in a dialog that has a checkable list, a search box and a
 * select-all box, and stores the choice as comma separated indexes into the full option list, such
 * as "0, 2, 5". initialiseRow copies the options into listItems and watches the data text view,
 * turning each stored index list into the names shown. showDialog builds the list, re-checks the
 * stored indexes and, on Done, writes checkedItems back to the data view. checkedItems holds
 * full-list indexes, while the ListView holds positions in the list on screen, and toListIndex
 * converts between the two.
 */
package com.fendefen.formation.controls.ui.selection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.adapters.MultiSelectItemListAdapter;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;
import com.fendefen.formation.databinding.MultiSelectGroupRowBinding;

import java.util.ArrayList;

public class MultiSelectGroupRow extends CustomTableRow {
    private MultiSelectGroupRowBinding mBinding;
    /**
     * Indexes into listItems of the items chosen while the dialog is open. The list is cleared
     * each time the dialog opens.
     */
    private ArrayList<Integer> checkedItems = new ArrayList<>();
    public ArrayList<String> listItems = new ArrayList<>();
    private CheckBox selectAll;
    /**
     * Holds the row whose initialiseRow ran most recently, and getInstance returns it.
     */
    private static MultiSelectGroupRow multiSelectGroupRow;
    private ListView itemList;
    private MultiSelectItemListAdapter adapter;
    /**
     * The list the adapter is showing. It is the very same object as listItems when no search is
     * active, and toListIndex tests for that by identity.
     */
    private ArrayList<String> filteredItems;

    public MultiSelectGroupRow(ViewDataBinding binding) {
        super(binding);
        mBinding = (MultiSelectGroupRowBinding) binding;
    }

    @Override
    public MultiSelectGroupRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        multiSelectGroupRow = this;
        int childCount = getChildItems().size();
        // A fresh list is built so that the indexes in the data view refer to the current child
        // items.
        listItems = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            listItems.add(getChildItems().get(i));
        }
        mBinding.dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        mBinding.dataTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The stored value is a comma separated list of indexes; show the matching item names
                String selectedIndexes = s.toString();
                String valueList = "";
                // For "0, 2" the loop strips the spaces, looks up items 0 and 2 and joins them as
                // "A, C". i is incremented before the test, so only the last name gets no
                // separator.
                if (selectedIndexes.contains(",")) {
                    String[] indexes = selectedIndexes.split(",");
                    for (int i = 0; i < indexes.length; ) {
                        String value = indexes[i].replace(" ", "");
                        i = i + 1;
                        if (i == indexes.length) {
                            valueList = valueList + listItems.get(Integer.valueOf(value));
                        } else {
                            valueList = valueList + listItems.get(Integer.valueOf(value)) + ", ";
                        }

                    }
                } else {
                    // A single index with no comma is looked up directly, and an empty value
                    // leaves the shown text empty.
                    if (!selectedIndexes.equals("")) {
                        valueList = listItems.get(Integer.valueOf(selectedIndexes));
                    }
                }
                mBinding.selectedTextView.setText(valueList);

            }
        });
    }

    private ArrayList<String> getChildItems() {
        return ((SelectRowConstructor) rowConstructor).getChildItems();
    }

    /**
     * When filteredItems is listItems, a position is already a full-list index. Otherwise the
     * item's text is looked up in listItems, so if two options have the same text, the first one's
     * index is used.
     */
    private int toListIndex(int position) {
        return filteredItems == listItems ? position : listItems.indexOf(filteredItems.get(position));
    }

    public static MultiSelectGroupRow getInstance() {
        return multiSelectGroupRow;
    }

    /**
     * Each opening inflates a new dialog view and replaces selectAll, itemList and adapter, so the
     * listeners act on the dialog that is currently shown.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DarkPopUpTheme);
        builder.setTitle(rowConstructor.getLabel());
        View multiSelectDropdownDialog = View.inflate(context, R.layout.multi_select_dropdwon_dialog, null);
        selectAll = multiSelectDropdownDialog.findViewById(R.id.selectAll);
        selectAll.setOnClickListener(onSelectAllItemClickListener());
        itemList = multiSelectDropdownDialog.findViewById(R.id.itemsList);
        itemList.setOnItemClickListener(onItemClickListener());
        EditText edit = multiSelectDropdownDialog.findViewById(R.id.searchItemsEditText);
        edit.addTextChangedListener(searchWatcher());
        edit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);


        // checkedItems is cleared and then refilled from the data view through the checked
        // positions, so changes made in a cancelled dialog do not carry over.
        checkedItems.clear();
        setUpItemList(false);

        if(rowConstructor.isReadOnly()){
            itemList.setEnabled(false);
            selectAll.setEnabled(false);
        } else {
            itemList.setEnabled(true);
            selectAll.setEnabled(true);
        }

        // Spaces are stripped, so "1, 3" parses as 1 and 3. These are list positions, and they
        // equal full-list indexes because no search is active yet.
        String itemsChecked = mBinding.dataTextView.getText().toString().replace(" ", "");
        if (!itemsChecked.equals("")) {
            if (itemsChecked.contains(",")) {
                String[] indexes = itemsChecked.split(",");
                for (String item : indexes) {
                    itemList.setItemChecked(Integer.parseInt(item), true);
                }
            } else {
                itemList.setItemChecked(Integer.parseInt(itemsChecked), true);
            }
        }
        // Copies the positions just checked into checkedItems, and sets select-all when every item
        // is chosen.
        checkCheckedItems();
        builder.setView(multiSelectDropdownDialog);
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // checkedItems is joined in the order the items were added, so the result can be
                // "3, 0" rather than sorted. x is incremented before the test, so the last index
                // gets no separator. An empty checkedItems writes an empty string, and any write
                // fires the data view's watcher, which updates the names shown.
                String values = "";
                for (int x = 0; x < checkedItems.size(); ) {
                    x = x + 1;
                    if (x == checkedItems.size()) {
                        values = values + String.valueOf(checkedItems.get(x - 1));
                    } else {
                        values = values + String.valueOf(checkedItems.get(x - 1)) + ", ";
                    }
                }
                mBinding.dataTextView.setText(values);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        setDialogDefaults(alertDialog);
        // Allow the search field inside the dialog to receive focus and show the keyboard
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void setDialogDefaults(AlertDialog alertDialog) {
        // Shows the dialog, then centres its window and makes it fullscreen.
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setUpItemList(boolean fromSearch) {
        // checkedItems holds indexes into listItems, while the adapter positions refer to the
        // list being displayed.
        ArrayList<String> values = fromSearch ? filteredItems : listItems;
        // Recording the shown list here makes toListIndex map positions through it until the next
        // call.
        filteredItems = values;
        adapter = new MultiSelectItemListAdapter(context, values, LayoutInflater.from(context));
        itemList.setAdapter(adapter);
        // Only items shown by the current adapter are rechecked.
        for (Integer item : checkedItems) {
            // For each stored index, the adapter is scanned for the position that maps to it. With
            // a search of "b" over A, B, C, the stored index 1 re-checks position 0.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (toListIndex(i) == item){
                    itemList.setItemChecked(i, true);
                }
            }
        }
    }

    private View.OnClickListener onSelectAllItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every shown item is set to the box's state and its index is removed from
                // checkedItems. checkCheckedItems then adds back those still checked, so
                // unchecking select-all drops only the items on screen, and checking it adds them.
                for (int i = 0; i < adapter.getCount(); i++) {
                    itemList.setItemChecked(i, selectAll.isChecked());
                    checkedItems.remove(Integer.valueOf(toListIndex(i)));
                }
                checkCheckedItems();
            }
        };
    }

    private TextWatcher searchWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // Before the list on screen is replaced, its checked positions are saved into
                // checkedItems through the old mapping, because those positions belong to the list
                // being replaced.
                SparseBooleanArray checked = itemList.getCheckedItemPositions();
                for (int x = 0; x < checked.size(); x++) {
                    int position = checked.keyAt(x);
                    if (checked.get(position))
                        if (!checkedItems.contains(toListIndex(position)))
                            checkedItems.add(toListIndex(position));
                }
                filteredItems = new ArrayList<>();
                // Filtering is a case-insensitive substring match over the full list. An empty
                // search keeps every item, but as a new list, so toListIndex then maps by text.
                for (String l : listItems) {
                    String text = s.toString().toLowerCase();
                    if (l.toLowerCase().contains(text))
                        filteredItems.add(l);
                }


                setUpItemList(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

    }

    private AdapterView.OnItemClickListener onItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked item's index is removed, and checkCheckedItems adds it back only if
                // its position is still checked, which toggles the item in checkedItems.
                checkedItems.remove(Integer.valueOf(toListIndex(position)));
                checkCheckedItems();
            }
        };
    }

    private void checkCheckedItems() {

        // The checked-positions array can hold entries set to false, so only true entries are
        // added, each at most once.
        SparseBooleanArray checked = itemList.getCheckedItemPositions();
        for (int x = 0; x < checked.size(); x++) {
            int position = checked.keyAt(x);
            if (checked.get(position))
                if (!checkedItems.contains(toListIndex(position)))
                    checkedItems.add(toListIndex(position));
        }
        // Select-all is set when checkedItems holds as many items as the full list, and cleared
        // when nothing is chosen. Any other count leaves it as it is.
        if (checkedItems.size() > 0) {
            if (checkedItems.size() == listItems.size())
                selectAll.setChecked(true);
        } else {
            selectAll.setChecked(false);
        }


    }
}
