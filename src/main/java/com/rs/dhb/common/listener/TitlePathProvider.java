package com.rs.dhb.common.listener;

import java.util.ArrayList;

/** The category names of the current title path, for example [first, second]. */
public interface TitlePathProvider {
    ArrayList<String> getTitlePath();
}
