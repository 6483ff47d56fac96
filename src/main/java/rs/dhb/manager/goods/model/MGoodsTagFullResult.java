/*
 * Parsed reply of tag groups, each with an id, a name and its child tags.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/** {data:[{group_id, group_name, child:[{tag_id, tag_name}]}]} */
public class MGoodsTagFullResult {
    public List<Group> data;
    public static class Group {
        public String group_id;
        public String group_name;
        public List<Tag> child;
    }
    public static class Tag {
        public String tag_id;
        public String tag_name;
    }
}
