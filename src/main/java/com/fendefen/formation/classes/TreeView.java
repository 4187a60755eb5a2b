/*
 * Models a tree of form groups and builds a scrollable Android view from it. getView starts at the
 * root with group id 0. PopulateTreeView then recursively asks the database for each group's
 * children, links them in, and gives each node a NodeView with its depth and the search text. Each
 * child's view is nested inside its parent's items container. After building, prune drops empty
 * leaf groups, expand opens nodes, and getSelectedForms walks every node's list to gather checked
 * forms. Only the root's context and DatabaseHelper are used while building.
 */
package com.fendefen.formation.classes;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fendefen.formation.R;
import com.fendefen.formation.helpers.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class TreeView {
    private TreeView parent;
    private List<TreeView> children = new ArrayList<>();
    private String groupName;
    private int groupID;
    private int groupLinkID;
    private NodeView nodeView;
    private Context context;
    /**
     * Created only by the context constructor. The no-argument constructor leaves it null, so
     * getView works only on a tree made with a context.
     */
    private DatabaseHelper dbHelper;
    private int containerStyle = 0;
    private String searchValue;

    public TreeView() { }

    public TreeView(Context _context) {
        context = _context;
        dbHelper = new DatabaseHelper(context);

    }

    public TreeView getParent() {
        return parent;
    }

    public void setParent(TreeView parent) {
        this.parent = parent;
    }

    public List<TreeView> getChildren() {
        return children;
    }

    /**
     * Sets the child's parent and context before adding it, so parentCount and later view building
     * work from the child.
     */
    public void addChild(TreeView child, Context context) {
        child.setParent(this);
        child.setContext(context);
        this.children.add(child);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int id) {
        this.groupID = id;
    }

    public int getGroupLinkID() {
        return groupLinkID;
    }

    public void setGroupLinkID(int groupLinkID) {
        this.groupLinkID = groupLinkID;
    }

    /**
     * searchValue is stored first because every NodeView created during population reads it to
     * filter its forms. A scrollStyle above 0 themes the scroll view, and a non-zero container
     * style themes the vertical container that holds the root node.
     */
    public ScrollView getView(int scrollStyle, String _searchValue) {
        searchValue = _searchValue;
        ScrollView treeView = null;
        // Auto apply parent scrollV custom style
        if (scrollStyle > 0) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, scrollStyle);
            treeView = new ScrollView(wrapper);
        } else {
            treeView = new ScrollView(context);
        }

        // Auto apply container styled to linearLayout
        Context currentContext = context;
        if (containerStyle != 0) {
            currentContext = new ContextThemeWrapper(context, containerStyle);
        }

        LinearLayout treeContainer = new LinearLayout(currentContext);
        treeContainer.setId(R.id.tree_items);
        treeContainer.setOrientation(LinearLayout.VERTICAL);
        treeView.addView(treeContainer);
        // Population always starts from group id 0 for the root, whatever the root's own groupID
        // is.
        PopulateTreeView(this, 0, treeContainer);
        return treeView;
    }

    public void setDefaultContainerStyle(int containerStyle) {
        this.containerStyle = containerStyle;
    }

    public void setContext(Context _context) {
        context = _context;
    }
    public Boolean isLeaf() { return (children.size() == 0); }

    /**
     * Adds one per ancestor to the start value. For a node whose parent's parent is the root,
     * parentCount(0) returns 2.
     */
    public int parentCount(int _count) {
        int count = _count;
        if (this.parent != null) {
            count++;
            count = parent.parentCount(count);
        }
        return count;
    }

    /**
     * Needs the views built by getView. Walking backwards lets children be removed without
     * skipping any. The size check guards the index, because pruning a child can re-prune this
     * node and remove several entries first. A leaf child with no forms is hidden and removed. Any
     * deletion re-prunes the parent, so a group left empty can in turn be removed there. A node
     * left without children loses its arrow.
     */
    public void prune(TreeView tv) {
        boolean deleted = false;
        for (int i = tv.children.size()-1; i >= 0; i--) {
            if (i < tv.children.size()) {
                if(tv.children.get(i).children.isEmpty()) {
                    if (tv.children.get(i).nodeView.lstForms.isEmpty()) {
                        tv.children.get(i).nodeView.view.setVisibility(View.GONE);
                        tv.children.remove(tv.children.get(i));
                        deleted = true;
                    }
                } else {
                    prune(tv.children.get(i));
                }
            }
        }
        if (tv.isLeaf())
        {
            tv.nodeView.arrowView.setVisibility(View.GONE);
        }

        if(tv.parent != null && deleted) {
            prune(tv.parent);
        }
    }

    public void collapse() {
        for (TreeView child : children)
        {
             child.collapse();
        }
    }

    /**
     * Marking the node collapsed before toggle forces it open whatever its state was. Then its own
     * items container and each direct child's container are made visible; deeper levels are not
     * opened.
     */
    public void expand() {
        if (nodeView != null)
        {
            nodeView.collapsed = true;
            nodeView.toggle();
        }
        showNode();
        for (TreeView child : children)
        {
            child.showNode();
        }
    }

    public void showNode() {
        nodeView.getNodeItemsView().setVisibility(View.VISIBLE);
    }

    /**
     * Uses the root's helper for the whole tree: the helper opens for this level, children are
     * recursed into while it is open, and it closes after them. If opening fails, this subtree
     * gets no children and no NodeView.
     */
    private void PopulateTreeView(final TreeView tv, int groupID, final ViewGroup itemsContainer)
    {
        if (dbHelper.open()) {
            ArrayList<TreeView> childNodes = dbHelper.getGroupChildren(groupID);

            for (TreeView tview : childNodes)
            {
                tv.addChild(tview, context);
            }

            // Children are linked before the NodeView is made so that isLeaf reflects them.
            int parentCount = tv.parentCount(0);
            tv.nodeView = new NodeView(context, tv.getGroupName(), tv.isLeaf(), parentCount, tv.getGroupID(), searchValue);
            itemsContainer.addView(tv.nodeView.getView());

            for (TreeView child : tv.getChildren())
            {
                // Each child's view goes into this node's items container, so the view nesting
                // mirrors the tree.
                PopulateTreeView(child, child.getGroupID(), tv.nodeView.getNodeItemsView());
            }
            dbHelper.close();
        }
    }

    /**
     * Walks depth first, adding this node's checked rows before its children's. It appends into
     * the given list and returns that same list.
     */
    public ArrayList<FormStructure> getSelectedForms(ArrayList<FormStructure> selFormStructures) {
        for (int i=0; i< nodeView.listView.getCount(); i++) {
            if (nodeView.listView.isItemChecked(i)) {
                selFormStructures.add((FormStructure) nodeView.listView.getItemAtPosition(i));
            }
        }
        for (TreeView child : getChildren())
        {
            child.getSelectedForms(selFormStructures);
        }
        return selFormStructures;
    }

    /**
     * Checks every row of this node's list whose form id equals itemId. Children are not searched.
     */
    public void setItemSelected(int itemId) {
        setItemSelectedByNode(nodeView, itemId);
    }

    private void setItemSelectedByNode(NodeView nv, int itemId) {
        for (int i=0; i< nv.listView.getCount(); i++) {
            FormStructure fs = (FormStructure) nodeView.listView.getItemAtPosition(i);
            if (fs.getFormJSONId() == itemId) {
                nv.listView.setItemChecked(i, true);
            }
        }
    }
}
