/*
 * Parsed reply holding a list of tags, each an id and a name.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/** {data:[{tags_id, tags_name}]} */
public class MGoodsTypeResult {
    public List<Item> data;
    public static class Item {
        public String tags_id;
        public String tags_name;
    }
}
