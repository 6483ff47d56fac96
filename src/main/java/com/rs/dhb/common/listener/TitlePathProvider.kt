package com.rs.dhb.common.listener

/** The category names of the current title path, for example [first, second]. */
interface TitlePathProvider {
    /**
     * Ordered from the outermost category inward, as in the example above.
     */
    fun getTitlePath(): ArrayList<String>
}
