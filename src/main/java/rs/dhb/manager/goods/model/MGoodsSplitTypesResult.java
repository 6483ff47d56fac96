/*
 * Parsed reply holding a plain list of id and name items.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/** {data:[{id, name}]} */
public class MGoodsSplitTypesResult {
    public List<Item> data;
    public static class Item {
        public String id;
        public String name;
    }
}
