/*
 * Holds one serializable tag group with a title, an id, its items and an open flag, plus a helper
 * that picks which items a group shows.
 */
package rs.dhb.manager.goods.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A titled group of tags for MCommonTagAdapter; open means the group is unfolded. */
public class MCommonTagModel implements Serializable {
    private String title;
    private String id;
    private ArrayList<CommonKeyValueItem> list;
    private boolean open;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public ArrayList<CommonKeyValueItem> getList() { return list; }
    public void setList(ArrayList<CommonKeyValueItem> list) { this.list = list; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }

    /** All items when open, otherwise the first maxVisible. */
    public static List<CommonKeyValueItem> getRealDataByType(boolean isOpen, ArrayList<CommonKeyValueItem> list, int maxVisible) {
        // Returns the same list, not a copy, when open or short, and a new list otherwise: 8 items
        // with maxVisible 6 give items 0 to 5 when closed and all 8 when open. list must not be
        // null.
        if (isOpen || list.size() <= maxVisible) return list;
        return new ArrayList<>(list.subList(0, maxVisible));
    }
}
