/*
 * Dagger component whose inject methods fill the dependencies of the manager category and goods
 * search activities.
 */
package com.rs.dhb.daggerbase;

import dagger.Component;
import rs.dhb.manager.order.activity.MOnLineCategoryActivity;
import rs.dhb.manager.order.activity.MOnLineGoodsSearchActivity;

@Component
public interface CommonConponent {
    void inject(MOnLineCategoryActivity activity);

    void inject(MOnLineGoodsSearchActivity activity);
}
