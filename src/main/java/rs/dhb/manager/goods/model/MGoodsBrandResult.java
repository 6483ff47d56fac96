/*
 * Parsed brand-list reply in which data wraps the brands, each an id and a name.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/** {data:{brand_list:[{brand_id, brand_name}]}} */
public class MGoodsBrandResult {
    public Data data;
    public static class Data {
        public List<Brand> brand_list;
    }
    public static class Brand {
        public String brand_id;
        public String brand_name;
    }
}
