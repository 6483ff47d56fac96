package rs.dhb.manager.basemodel;

/** Paging info of a list reply: count is the total number of rows on the server. */
public class BaseData {
    public int count;

    /**
     * For example, count 45 with 40 loaded gives true. With a count of 0 there are never more
     * rows.
     */
    public boolean hasMore(int loaded) {
        return loaded < count;
    }
}
