package rs.dhb.manager.base;

/** Base of the paged list screens. */
public abstract class MBaseRefershActivity extends MNewBaseActivity {
    /** Rows per page. */
    public static final int REFERSH_PAGE_COUNT = 20;
}
