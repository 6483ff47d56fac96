/*
 * Parsed reply holding a list of collaborators, each an id and a name.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/** {data:[{collaborator_id, collaborator_name}]} */
public class MGoodsCollaboratorResult {
    public List<Item> data;
    public static class Item {
        public String collaborator_id;
        public String collaborator_name;
    }
}
