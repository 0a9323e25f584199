package org.ixtenix.expensemanager2.helpers;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Group keys live in _Groups in display order, and each key's children live in _Children. Every
 * key in _Groups must have a list there.
 */
public abstract class ExpandableListAdapter<T> extends BaseExpandableListAdapter {
    protected final Context _Context;
    protected final ArrayList<String> _Groups;
    protected final HashMap<String, ArrayList<T>> _Children;

    /**
     * Constructor
     * @param context Context
     * @param values Initial values to display
     */
    public ExpandableListAdapter(Context context, ArrayList<T> values) {
        // The collections are created before the abstract builder runs. That call happens inside
        // this constructor, so subclass fields are not yet initialised when it runs.
        _Context = context;
        _Children = new HashMap<>();
        _Groups = new ArrayList<>();
        setGroupsAndChildren(values);
    }

    /**
     * Builds the groups and children of the adapter
     * @param values The expense to use to build the groups
     */
    protected abstract void setGroupsAndChildren(ArrayList<T> values);

    /**
     * Remove an item from the adapter
     * @param groupPosition The group position
     * @param childPosition The child position
     */
    public void removeChild(int groupPosition, int childPosition) {
        // The group stays even if this leaves it empty.
        _Children.get(_Groups.get(groupPosition)).remove(childPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return _Groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return _Children.get(_Groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _Groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return _Children.get(_Groups.get(groupPosition)).get(
                childPosition);
    }

    /**
     * Ids are positions, so they shift after a removal; that is why hasStableIds returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
