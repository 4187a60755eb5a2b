/*
 * A node in the navigation tree of forms, linked up to its parent and down to its children. The
 * root is built from a form structure. Each child is built from a row constructor under a parent,
 * taking a depth one more than the parent's and a path that appends its label. Visibility is kept
 * as two flags: allowVisibility, which is pushed down whole subtrees, and visible, which is set
 * node by node.
 */
package com.fendefen.formation.classes;

import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

import java.util.ArrayList;

public class TreeViewNavigationNode {
            public String formName;
            public int formID;
            public Boolean allowVisibility;
            public Boolean visible;
            public ArrayList<TreeViewNavigationNode> children = new ArrayList<>();

            public int depth;
            public String treePath;
            public TreeViewNavigationNode parent;
            public TreeViewNavigationNode() {}
            public TreeViewNavigationNode(FormStructure rootForm) {
                depth = 0;
                formID = rootForm.getFormJSONId();
                formName = rootForm.getLabel();
                treePath = rootForm.getLabel();
                parent = null;
                visible = true;
                allowVisibility = true;
            }

            public TreeViewNavigationNode(TreeViewNavigationNode _parent, RowConstructor newForm) {
                depth = _parent.depth + 1;
                // Labels are joined with " -> ", so a child "Rooms" under root "Main" gets the
                // path "Main -> Rooms" and depth 1.
                treePath = _parent.treePath + " -> " + newForm.getLabel();
                formID = newForm.getFormStructureId();
                formName = newForm.getLabel();
                parent = _parent;
                visible = true;
                allowVisibility = true;
            }

            /**
             * Searches depth first, appending to fill every node whose formID equals childId. A
             * matching node's descendants are not searched. childId is unboxed, so null throws
             * NullPointerException.
             */
            public ArrayList<TreeViewNavigationNode> FindNode(Integer childId, ArrayList<TreeViewNavigationNode> fill) {
                if (formID == childId) {
                    fill.add(this);
                } else {
                    for (int i = 0; i < children.size(); i++) {
                        children.get(i).FindNode(childId, fill);
                    }
                }
                return fill;
            }

            /**
             * Sets the flag on this node and on all its descendants.
             */
            public void SetAllowVisibility(boolean _visible) {
                allowVisibility = _visible;
                for (TreeViewNavigationNode node : children) {
                    node.SetAllowVisibility(_visible);
                }
            }

            public void SetTrueVisibility(boolean _visible) {
                visible = _visible;
            }
        }
