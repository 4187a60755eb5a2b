/*
 * Drives a tree-shaped navigation list of form rows in which subforms can be collapsed and
 * expanded. The adapter keeps two lists: visibleItems, which is the list ArrayAdapter displays,
 * and hiddenItems, which holds rows taken out of view. Clicking a row's expand icon, or calling
 * setVisbyRowTag, moves items between the two lists. Both lists are then re-sorted into their
 * natural order and the view is refreshed. getView draws each visible row and builds the connector
 * graphics on its left from the depth of the next visible row and from the item's line indexes.
 */
package com.fendefen.formation.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.NavigationTreeDrawerItem;
import com.fendefen.formation.classes.ValidInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Custom Adapter for Navigation TreeView List
 */
public class NavigationTreeViewListAdapter extends ArrayAdapter<NavigationTreeDrawerItem> {
    /**
     * Rows taken out of view by collapsing or by setVisbyRowTag, kept so they can be restored and
     * still receive validity and label updates.
     */
    public ArrayList<NavigationTreeDrawerItem> hiddenItems;
    /**
     * The same list object handed to the ArrayAdapter constructor, so adding or removing here
     * changes what the adapter counts and displays.
     */
    public ArrayList<NavigationTreeDrawerItem> visibleItems;
    private int layoutResourceId = R.layout.navigation_treeview_item;
    /**
     * Cast to Activity in getView to get the inflater, so the adapter must be built with an
     * Activity context.
     */
    private final Context context;

    public NavigationTreeViewListAdapter(Context context, ArrayList<NavigationTreeDrawerItem> navigationDrawerItems) {
        super(context, R.layout.navigation_treeview_item, navigationDrawerItems);
        this.hiddenItems = new ArrayList<>();
        this.context = context;
        visibleItems = navigationDrawerItems;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever items are expanded or
        // collapsed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        NavigationTreeDrawerItem dItem = (visibleItems.get(position));

        TreeViewItemHolder treeViewItemHolder;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            treeViewItemHolder = new TreeViewItemHolder();

            if (convertView != null) {
                treeViewItemHolder.drawerTitle = convertView.findViewById(R.id.drawerFormTitleTextView);
                treeViewItemHolder.treeImageView = convertView.findViewById(R.id.treeImageView);
                treeViewItemHolder.drawerLayout = convertView.findViewById(R.id.navigation_treeview_rowlayout);
                treeViewItemHolder.treeImageViewIcon = convertView.findViewById(R.id.treeImageViewIcon);
                treeViewItemHolder.completedImageView = convertView.findViewById(R.id.completedImageView);

                // The holder is stored on the view so a recycled row can skip the findViewById
                // lookups.
                convertView.setTag(treeViewItemHolder);
            }
        } else {
            treeViewItemHolder = (TreeViewItemHolder) convertView.getTag();
            // addLines inserts its bars before the last five children, so removing the first
            // childCount - 5 children strips the bars left by the row this view last showed. With
            // no added bars the count is zero and nothing is removed.
            treeViewItemHolder.drawerLayout.removeViews(0, treeViewItemHolder.drawerLayout.getChildCount() - 5); // remove added bars
        }

        // Only rows with an empty tag get the expand or collapse listener. Other rows have any
        // listener from a recycled view cleared.
        if (dItem.getTag().equals("")) {
            treeViewItemHolder.treeImageViewIcon.setOnClickListener(subformClickListener(position, dItem.isCollapsed()));
        } else {
            treeViewItemHolder.treeImageViewIcon.setOnClickListener(null);
            treeViewItemHolder.treeImageViewIcon.setClickable(false);
        }

        // The check icon is reset and tinted green on every bind; only its visibility depends on
        // the item.
        treeViewItemHolder.completedImageView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.drw_check_white));
        treeViewItemHolder.completedImageView.getBackground().setColorFilter(context.getResources().getColor(android.R.color.holo_green_light), PorterDuff.Mode.MULTIPLY);
        // Types that cantFillIn reports never show the check, even when they are marked complete.
        if (!cantFillIn(dItem.getType()) && dItem.isComplete()) {
            treeViewItemHolder.completedImageView.setVisibility(View.VISIBLE);
        } else {
            treeViewItemHolder.completedImageView.setVisibility(View.GONE);
        }

        treeViewItemHolder.drawerTitle.setText(dItem.getLabel());

        // Top-level rows at depth 0 show no connector; deeper rows get the corner or tee plus one
        // column per extra ancestor level.
        if (dItem.getDepth() > 0) {
            treeViewItemHolder.treeImageView.setVisibility(View.VISIBLE);

            addLines(dItem, treeViewItemHolder, position);
        } else {
            treeViewItemHolder.treeImageView.setVisibility(View.GONE); // hide lines
        }

        return convertView;
    }


    // add lines to drawer item
    private void addLines(NavigationTreeDrawerItem dItem, TreeViewItemHolder treeViewItemHolder, int position) {

        // is this the last row
        if (visibleItems.size() == (position + 1)) {
            treeViewItemHolder.treeImageView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.corner_shadow));
        } else {
            // A following row at a different depth makes this the last sibling, so it gets the
            // corner piece; a following row at the same depth gets the tee.
            if (visibleItems.get(position + 1).getDepth() != dItem.getDepth()) {
                treeViewItemHolder.treeImageView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.corner_shadow));
            } else {
                treeViewItemHolder.treeImageView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.side_t_shadow));
            }
        }

        // add parent's parent line shadows
        for (int count = 0; count < dItem.getDepth() - 1; count++) {
            // Adds one 90-pixel column per level above the parent. A depth 3 item adds two
            // columns, read from lineIndexes 0 and 1, where 1 draws a vertical line and any other
            // value is blank.
            ImageView img = new ImageView(context);
            img.setLayoutParams(new LinearLayout.LayoutParams(90, LinearLayout.LayoutParams.MATCH_PARENT));

            if (dItem.getLineIndexes().get(count) == 1) {
                img.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.line_shadow));
            } else {
                img.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.blank));
            }

            // Inserting at childCount - 5 puts each new column after the ones added before it and
            // ahead of the fixed children, so columns run left to right in count order. getView
            // relies on this position when it strips them.
            treeViewItemHolder.drawerLayout.addView(img, treeViewItemHolder.drawerLayout.getChildCount() - 5);
        }

        treeViewItemHolder.treeImageView.setLayoutParams(new LinearLayout.LayoutParams(90, LinearLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * True for the structural types subform, formLabel and form, which getView treats as having
     * nothing to fill in.
     */
    private boolean cantFillIn(String type) {
        boolean result = false;
        if (type.equals("subform") || type.equals("formLabel") || type.equals("form")) {
            return result = true;
        }
        return result;
    }

    static class TreeViewItemHolder {
        TextView drawerTitle;
        ImageView treeImageView;
        ImageView treeImageViewIcon;
        ImageView completedImageView;
        LinearLayout drawerLayout;
    }

    /**
     * The position and collapsed flag are captured when the row is bound. Each expand or collapse
     * calls notifyDataSetChanged, which rebinds the rows and replaces these listeners with current
     * values.
     */
    private View.OnClickListener subformClickListener(final int position, final boolean isCollapsed) {
        View.OnClickListener _Click = v -> {
            if (isCollapsed) {
                expandSubform(position);
            } else {
                collapseSubform(position);
            }
        };
        return _Click;
    }

    // moves the subform's child items from the hidden list back into the listView (visible list)
    private void expandSubform(int position) {
        NavigationTreeDrawerItem fs = (visibleItems.get(position));

        // Hidden children to bring back are those whose indexInList lies strictly between this
        // item's index and the upper bound below. For example, with this item at 4 and the next
        // visible item at 9, hidden items 5 to 8 qualify.
        int indexInList1 = fs.getIndexInList();
        int difference;

        // upper bound: index in list of the next visible item, or past the last hidden item
        if ((position + 1) != visibleItems.size()) {
            difference = visibleItems.get(position + 1).getIndexInList();
        } else {
            // With no visible item after this one, the bound is one past the last hidden index,
            // or nothing is added when the hidden list is empty.
            difference = hiddenItems.isEmpty() ? indexInList1 : hiddenItems.get(hiddenItems.size() - 1).getIndexInList() + 1;
        }

        int depth = visibleItems.get(position).getDepth();
        // Walks hiddenItems from the end so entries can be removed during the walk without
        // skipping ones not yet visited.
        for (int b = hiddenItems.size() - 1; b > -1; b--) {
            NavigationTreeDrawerItem fs2 = hiddenItems.get(b);
            if (fs2.getType().equals("form") && fs2.getDepth() <= depth)
                break; //only add subforms on the same level

            if ((fs2.getIndexInList() > indexInList1) && (fs2.getIndexInList() < difference)) {
                visibleItems.add(fs2);
                hiddenItems.remove(fs2);
            }
        }
        fs.setCollapsed(false);

        // resort listView
        Collections.sort(visibleItems);
        Collections.sort(hiddenItems);
        notifyDataSetChanged();
    }

    // removes subform and child forms from hidden list and adds to visible list (listView)
    private void expandHiddenSubform(NavigationTreeDrawerItem fs) {
        int indexInList1 = fs.getIndexInList();
        // The caller runs this while fs is still in hiddenItems, so the list is not empty. The
        // bound is one past its last index, so every later hidden item is in range until a form of
        // equal or smaller depth stops the walk.
        int difference = hiddenItems.get(hiddenItems.size() - 1).getIndexInList() + 1;
        int depth = fs.getDepth();
        for (int b = hiddenItems.size() - 1; b > -1; b--) {
            NavigationTreeDrawerItem fs2 = hiddenItems.get(b);
            if (fs2.getType().equals("form") && fs2.getDepth() <= depth)
                break; //only add subforms on the same level

            // The strict lower bound excludes fs itself, which the caller moves afterwards.
            if ((fs2.getIndexInList() > indexInList1) && (fs2.getIndexInList() < difference)) {
                visibleItems.add(fs2);
                hiddenItems.remove(fs2);
            }
        }
        fs.setCollapsed(false);

        // resort listView
        Collections.sort(visibleItems);
        Collections.sort(hiddenItems);
        notifyDataSetChanged();
    }

    // removes subform's child items from listView (visible list) and adds them to the hidden list
    private void collapseSubform(int position) {
        int depth = visibleItems.get(position).getDepth();
        // Walks forwards from the row after position, hiding every item on the way. It stops at
        // the first form of equal or smaller depth met going forwards.
        while (position + 1 < visibleItems.size()) {
            NavigationTreeDrawerItem fs = visibleItems.get(position + 1);
            if (fs.getType().equals("form") && fs.getDepth() <= depth)
                break; //stop at the next form on the same or a higher level

            visibleItems.remove(position + 1);
            hiddenItems.add(fs);
        }
        // position still points at the collapsed row, because only rows after it were removed.
        visibleItems.get(position).setCollapsed(true);

        // resort listView
        Collections.sort(visibleItems);
        Collections.sort(hiddenItems);
        notifyDataSetChanged();
    }

    /**
     * Updates the first row with a matching tag in each list. Only a change in the visible list
     * triggers a redraw, since hidden rows are not on screen.
     */
    public void setRowValidity(ValidInfo validInfo) {
        for (NavigationTreeDrawerItem visItem : visibleItems) {
            if (visItem.getTag().equals(validInfo.getRowTag())) {
                visItem.setComplete(validInfo.isValid());
                notifyDataSetChanged();
                break;
            }
        }
        for (NavigationTreeDrawerItem hidItem : hiddenItems) {
            if (hidItem.getTag().equals(validInfo.getRowTag())) {
                hidItem.setComplete(validInfo.isValid());
                break;
            }
        }
    }

    public void setVisbyRowTag(int visibility, String rowTag) {
        // Any value other than View.VISIBLE, such as INVISIBLE or GONE, hides the row.
        if (visibility == View.VISIBLE) {
            getTreeItemFromHiddenAndRemoveAndAddToVisible(rowTag);
        } else {
            getTreeItemFromVisibleAndRemoveAndAddToHidden(rowTag);
        }
        notifyDataSetChanged();
    }

    private void getTreeItemFromVisibleAndRemoveAndAddToHidden(String rowTag) {
        for (NavigationTreeDrawerItem visItem : visibleItems) {
            if (visItem.getTag().equals(rowTag)) {
                // A form's child rows are collapsed into hiddenItems first, so hiding a form also
                // hides its subtree.
                if (visItem.getType().equals("form"))
                    collapseSubform(visibleItems.indexOf(visItem));
                visibleItems.remove(visItem);
                hiddenItems.add(visItem);

                // resort listView
                Collections.sort(visibleItems);
                Collections.sort(hiddenItems);
                break;
            }
        }
        Collections.sort(visibleItems); // sort list passed into adapter
    }

    private void getTreeItemFromHiddenAndRemoveAndAddToVisible(String rowTag) {
        for (NavigationTreeDrawerItem hidItem : hiddenItems) {
            if (hidItem.getTag().equals(rowTag)) {
                // Restores the form's hidden descendants before the form itself leaves
                // hiddenItems.
                if (hidItem.getType().equals("form"))
                    expandHiddenSubform(hidItem);
                hiddenItems.remove(hidItem);
                visibleItems.add(hidItem);

                // resort listView
                Collections.sort(visibleItems);
                Collections.sort(hiddenItems);
                break;
            }
        }
        Collections.sort(visibleItems); // sort list passed into adapter
    }

    /**
     * Neither label update calls notifyDataSetChanged, so the new text appears on the next redraw.
     */
    public void updateLabelLanguageForVisible(String tag, String newLabel) {
        for (NavigationTreeDrawerItem item : visibleItems) {
            if (item.getTag().equals(tag)) {
                item.setLabel(newLabel);
                break;
            }
        }
    }

    public void updateLabelLanguageForHidden(String tag, String newLabel) {
        for (NavigationTreeDrawerItem item : hiddenItems) {
            if (item.getTag().equals(tag)) {
                item.setLabel(newLabel);
                break;
            }
        }
    }
}
