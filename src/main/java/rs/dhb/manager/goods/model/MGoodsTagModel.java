package rs.dhb.manager.goods.model;

import java.util.ArrayList;
import java.util.List;

/** A titled group of goods tags for MGoodsTagAdaper; open means the group is unfolded. */
public class MGoodsTagModel {
    private String title;
    private String id;
    private ArrayList<CommonKeyValueItem> list;
    private boolean open;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setId(String id) { this.id = id; }
    public ArrayList<CommonKeyValueItem> getList() { return list; }
    public void setList(ArrayList<CommonKeyValueItem> list) { this.list = list; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }

    /** A new list of all items when open, otherwise of the first maxVisible. */
    public static List<CommonKeyValueItem> getRealDataByType(boolean isOpen, ArrayList<CommonKeyValueItem> list, int maxVisible) {
        // Unlike MCommonTagModel, this always returns a new list. For example, 3 items with
        // maxVisible 5 gives a copy of all 3. A null list throws.
        return new ArrayList<>(isOpen || list.size() <= maxVisible ? list : list.subList(0, maxVisible));
    }
}
