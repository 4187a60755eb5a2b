/*
 * Builds and controls the view for one group node in the form picker tree. The constructor fixes
 * the tint colour from the current app theme, falling back to a built-in blue. getView inflates
 * the node layout, loads the group's forms for the current user and search text from the database,
 * and fills an embedded list. It then indents the row by depth, wraps it in a TreeViewWrapper and
 * caches the result. toggle flips the plus/minus arrow and shows or hides the node's child
 * container. The public view fields are set during creation and read by the owning tree, so
 * getView must run before toggle or any use of them.
 */
package com.fendefen.formation.classes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fendefen.formation.R;
import com.fendefen.formation.adapters.NodeViewListAdapter;
import com.fendefen.formation.classes.themes.AppTheme;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.util.ArrayList;

public class NodeView {

    private final Context context;
    public View view;
    public String value;
    public ArrayList<FormStructure> lstForms;
    private final String searchValue;
    public boolean isLeaf;
    private final int parentCount;
    private final int groupID;
    /**
     * Chosen once in the constructor and reused to tint the dividers, the arrow and the folder
     * icon.
     */
    private final int colour;
    public View topDivider;
    public View bottomDivider;
    private int containerStyle;
    public ImageView arrowView;
    public ImageView iconView;
    public Boolean collapsed = true;
    public ListView listView;

    public NodeView(Context _context, String _value, Boolean _isLeaf, int _parentCount, int _groupID, String _searchValue)
    {
        context = _context;
        value = _value;
        isLeaf = _isLeaf;
        parentCount = _parentCount;
        groupID = _groupID;
        searchValue = _searchValue;
        // default colour
        if (AppTheme.getInstance().getCurrentTheme() == null) {
            colour = ContextCompat.getColor(context, R.color.formationBlue);
        }
        else {
            colour = AppTheme.getInstance().getCurrentTheme().getMainColour();
        }
    }

    /**
     * The form list is loaded on every call, so calling this directly again re-queries the
     * database and replaces the public view fields. getView calls it only once because it caches
     * the result.
     */
    public View createNodeView(String value)
    {
        View nodeView = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);
        TextView nodeValue = nodeView.findViewById(R.id.node_value);
        nodeValue.setText(value);
        topDivider = nodeView.findViewById(R.id.topDivider);
        topDivider.setBackgroundColor(colour);
        bottomDivider = nodeView.findViewById(R.id.bottomDivider);
        bottomDivider.setBackgroundColor(colour);
        arrowView = nodeView.findViewById(R.id.arrow_icon);
        arrowView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.drw_plus_white));
        // MULTIPLY keeps the white drawable's shape but turns its white pixels into the theme
        // colour.
        arrowView.getDrawable().setColorFilter(colour, PorterDuff.Mode.MULTIPLY);
        iconView = nodeView.findViewById(R.id.image_icon);
        iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.drw_folder_white));
        iconView.getDrawable().setColorFilter(colour, PorterDuff.Mode.MULTIPLY);

        listView = nodeView.findViewById(R.id.list_view);
        listView.setVisibility(View.GONE);
        DatabaseHelper dbh = new DatabaseHelper(context);
        if (dbh.open()) {
            // If the helper cannot open, lstForms keeps its previous value, which is null on first
            // use, and the node is hidden below.
            lstForms = dbh.getFormStructureByGroupId(groupID, MyApplication.getCurrentUser().getUserID(), searchValue);
            dbh.close();
        }
        // A group with no matching forms keeps its layout but hides every visible part, so it
        // takes no visible space while still existing in the tree. prune later removes leaf groups
        // whose list is empty.
        if (lstForms == null || lstForms.isEmpty()) {
            nodeValue.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

        if(lstForms != null && lstForms.size() > 0) {
            int item_height = 0;
            int item_width = 0;
            listView.setVisibility(View.VISIBLE);
            final NodeViewListAdapter adapter = new NodeViewListAdapter(context, lstForms);
            listView.setAdapter(adapter);
            // The list sits inside the tree's scroll view. On touch-down the parent is told not to
            // intercept, and on touch-up interception is allowed again, so the inner list can
            // scroll. The event is then passed to the list itself and reported as handled.
            listView.setOnTouchListener((v, event) -> {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // disable parent scrolling
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // re-enable parent scrolling
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // handle listView touch
                v.onTouchEvent(event);
                return true;
            });

            ViewGroup.LayoutParams listViewLayoutParams = listView.getLayoutParams();
            // Each row is built through the adapter and measured unconstrained. item_height ends
            // as the height of the last row, so all rows are taken to share one height.
            for (int i = 0; i < lstForms.size(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0,0);
                item_height = listItem.getMeasuredHeight();
                if(listItem.getMeasuredWidth() > item_width) {
                    item_width = listItem.getMeasuredWidth();
                }
            }

            // The list shows at most five rows and scrolls inside itself beyond that. With a row
            // height of 48 and a divider of 2, seven forms give 48*5 + 2*5 = 250 pixels, while
            // three forms give 48*3 + 2*3 = 150.
            if (lstForms.size() > 5) {
                listViewLayoutParams.height = (item_height * 5) + (listView.getDividerHeight() * 5);
            } else {
                listViewLayoutParams = listView.getLayoutParams();
                listViewLayoutParams.height = (item_height * lstForms.size()) + (listView.getDividerHeight() * lstForms.size());
            }
            listView.setLayoutParams(listViewLayoutParams);
            listView.requestLayout();
        }

        // Leaf groups keep the arrow's space but hide the arrow, so their labels stay aligned with
        // expandable siblings.
        if (isLeaf) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        return nodeView;
    }

    /**
     * Flips between the two states, starting from collapsed. It needs arrowView and the wrapper
     * view, both created by getView.
     */
    public void toggle() {
        if (collapsed)
        {
            arrowView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.drw_minus_white));
            arrowView.getDrawable().setColorFilter(colour, PorterDuff.Mode.MULTIPLY);
            getNodeItemsView().setVisibility(View.VISIBLE);
            collapsed = false;
        }
        else
        {
            arrowView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.drw_plus_white));
            arrowView.getDrawable().setColorFilter(colour, PorterDuff.Mode.MULTIPLY);
            getNodeItemsView().setVisibility(View.GONE);
            collapsed = true;
        }
    }

    public View getView()
    {
        if (view != null)
        {
            return view;
        }
        View nodeView = createNodeView(value);
        // Indents by 60 pixels per ancestor, so a node two levels below the root starts 120 pixels
        // in.
        nodeView.setPadding(parentCount * 60,0,0,0);

        TreeViewWrapper treeViewWrapper = new TreeViewWrapper(nodeView.getContext(), getContainerStyle());

        treeViewWrapper.insertNodeView(nodeView);
        view = treeViewWrapper;

        // Tapping either the arrow or the folder icon toggles the node. The listeners are attached
        // only when the view is first built.
        arrowView.setOnClickListener(arg0 -> toggle());
        iconView.setOnClickListener(arg0 -> toggle());
        return view;
    }

    public void setContainerStyle(int containerStyle)
    {
        this.containerStyle = containerStyle;
    }

    /**
     * Calls getView, so the node is built on first use. node_items is looked up within the
     * wrapper's view tree.
     */
    public ViewGroup getNodeItemsView() {
        return getView().findViewById(R.id.node_items);
    }

    public int getContainerStyle() {
        return containerStyle;
    }
}
