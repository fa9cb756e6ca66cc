/*
 * Builds the menu as an Observable of one list, and loads sections without returning them.
 */
package com.selrator.content;

import com.evrerel.view.menu.MenuItem;

import java.util.List;

import rx.Observable;

public interface MenuFactory {
    Observable<List<MenuItem>> getMenuSections(int expandedItemsCount);

    void getSections();
}
