/*
 * Reply model of the category tree request, with one map per lower level. getChildren finds the
 * children of any category id by looking in second_category and then in third_category.
 */
package com.rs.dhb.categry.model;

import java.util.List;
import java.util.Map;

/** Category reply: {data:{level_num, first_category:[item], second_category:{firstId:[item]}, third_category:{parentId:[item]}}}. */
public class CategoryResult {
    public CategoryData data;

    public static class CategoryData {
        /**
         * Held as a string, as it arrives in the reply.
         */
        public String level_num;
        public List<CategoryItem> first_category;
        public Map<String, List<CategoryItem>> second_category;
        /** Children of the categories below the first level, keyed by parent id. */
        public Map<String, List<CategoryItem>> third_category;

        public List<CategoryItem> getChildren(String parentId) {
            List<CategoryItem> l = second_category == null ? null : second_category.get(parentId);
            // second_category wins when it has an entry for the id; third_category is consulted
            // only when it doesn't. Null comes back when neither map has the id or both maps are
            // null.
            return l != null || third_category == null ? l : third_category.get(parentId);
        }
    }

    public static class CategoryItem {
        public String category_id;
        public String category_name;
        public int custom_sub_level;
    }
}
