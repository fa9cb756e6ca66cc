/*
 * Builds the navigation menu from the site's section configuration as an Rx stream of menu items.
 * It also flattens the same configuration into section models for TrendingBarHelper.
 * getMenuSections copies the top-level sections, appends a Saved section when none is present, and
 * maps each section to a header followed by its sub-items, shaped by expandedItemsCount.
 * getSections walks up to three levels of nesting and saves each level's models. Both read the
 * site service config first and fall back to the sections menu config when it is null, and
 * MenuItemsMapper turns sections into items and picks their ids.
 */
package com.selrator;

import android.content.Context;
import android.util.Log;

import com.selrator.config.Section;
import com.selrator.config.SiteServiceConfig;
import com.selrator.config.SiteServiceConfigKt;
import com.selrator.content.MenuFactory;
import com.evrerel.android.commons.config.BaseConfig;
import com.evrerel.flagship.features.TrendingBarHelper;
import com.evrerel.view.menu.ExpandItem;
import com.evrerel.view.menu.HeaderItem;
import com.evrerel.view.menu.MenuItem;
import com.evrerel.view.menu.RegularItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import rx.Observable;
import rx.functions.Func1;

public class DefaultMenuFactory implements MenuFactory {

    /**
     * Only used to reach the application, which must implement IMainApp.
     */
    private final Context context;

    public DefaultMenuFactory(Context context) {
        this.context = context;
    }

    /**
     * @param expandedItemsCount maximum number of sub-items shown on the board; when a section has more sub items, an expand item appears. 0 means all sub-items are shown
     */
    @Override
    public Observable<List<MenuItem>> getMenuSections(int expandedItemsCount) {
        ArrayList<Section> result = new ArrayList<>();
        // Prefer the site service config. If it is null, the sections menu config is used instead,
        // and either one is cast to SiteServiceConfig.
        BaseConfig siteServiceConfig = ((IMainApp) context.getApplicationContext()).getConfigManager().getSiteServiceConfig();
        if (siteServiceConfig == null) {
            siteServiceConfig = ((IMainApp) context.getApplicationContext()).getConfigManager().getSectionsMenuConfig();
        }
        List<Section> sections = ((SiteServiceConfig) siteServiceConfig).getSections();
        // Copied into a new list, so the Saved section appended below never changes the config's
        // own section list.
        result.addAll(sections);
        boolean savedSectionPresent = false;

        // Saved is detected by section id ignoring case, so a configured "SAVED" section also
        // keeps the default one from being added.
        for (Section section : result) {
            if ("saved".equalsIgnoreCase(section.getSectionId())) {
                savedSectionPresent = true;
                break;
            }
            savedSectionPresent = false;
        }
        if (!savedSectionPresent) {
            // The default Saved section is appended at the end, after every configured section.
            result.add(new Section("saved", "/saved", "Saved", "Saved", null, Collections.emptyList(), true, "default"));
        }

        return Observable
                .from(result)
                .flatMap(
                //list of sub-items
                new Func1<Section, Observable<MenuItem>>() {
                            @Override
                            public Observable<MenuItem> call(final Section section) {
                                // A null sub-section list yields a lone header with no sub-items.
                                // An empty but non-null list goes through the branches below
                                // instead.
                                List<Section> subSections = section.getSections();
                                if (subSections == null) { // single item (without sub items)
                                    // return HeaderItem with an empty list of sub items
                                    return Observable.just(MenuItemsMapper.getHeaderItem(section, expandedItemsCount, new ArrayList<>()));
                                } else {// section with sub items
                                    // With 0, every sub-item is nested inside the header. The
                                    // mapped items are moved into subItems, and the now-empty list
                                    // is reused to hold only the header, so each such section
                                    // emits exactly one HeaderItem.
                                    if (expandedItemsCount == 0) { // all the items should be shown on a board, no collapsable MenuItem
                                        return Observable.from(subSections)
                                                .map(new Func1<Section, MenuItem>() {
                                                    @Override
                                                    public MenuItem call(Section section) {
                                                        return MenuItemsMapper.getRegularItem(section);
                                                    }
                                                })
                                                .toList()
                                                .flatMap(new Func1<List<MenuItem>, Observable<MenuItem>>() {
                                                    @Override
                                                    public Observable<MenuItem> call(List<MenuItem> menuItems) {
                                                        List<MenuItem> subItems = new ArrayList<>();
                                                        while (menuItems.size() > 0) {
                                                            subItems.add(menuItems.remove(0));
                                                        }
                                                        menuItems.add(MenuItemsMapper.getHeaderItem(section, expandedItemsCount, subItems));
                                                        return Observable.from(menuItems);
                                                    }
                                                });
                                    } else { // only [expandedItemsCount] items should be shown and collapsable item, if there are more then [expandedItemsCount]
                                        // Otherwise the header is emitted first, with count 0 and
                                        // no sub-items, and the regular items follow. concat keeps
                                        // the header ahead of its children.
                                        return Observable.concat(Observable.just(MenuItemsMapper.getHeaderItem(section, 0, new ArrayList<>())),
                                                Observable.from(subSections)
                                                        .map(new Func1<Section, MenuItem>() {
                                                            @Override
                                                            public MenuItem call(Section section) {
                                                                return MenuItemsMapper.getRegularItem(section);
                                                            }
                                                        })
                                                        .toList()
                                                        .flatMap(new Func1<List<MenuItem>, Observable<MenuItem>>() {
                                                            @Override
                                                            public Observable<MenuItem> call(List<MenuItem> menuItems) {
                                                                // At or below the limit, all items are emitted flat
                                                                // with no expand item. For example, a limit of 3
                                                                // with 3 sub-sections gives the header plus 3 items.
                                                                if (menuItems.size() <= expandedItemsCount) {
                                                                    return Observable.from(menuItems);
                                                                } else {
                                                                    // split sub items
                                                                    List<MenuItem> collapsableItems = new ArrayList<>();
                                                                    // Removing at index i shifts the rest left, so i--
                                                                    // keeps the index at the limit until only the first
                                                                    // expandedItemsCount items remain. With limit 2 and
                                                                    // items a, b, c, d, c and then d are removed at
                                                                    // index 2, leaving a and b. The expand item holding
                                                                    // c and d is then appended, giving header, a, b,
                                                                    // expand.
                                                                    for (int i = 0; i < menuItems.size(); i++) {
                                                                        if (i >= expandedItemsCount) {
                                                                            collapsableItems.add(menuItems.remove(i));
                                                                            i--;
                                                                        }
                                                                    }
                                                                    // add expand item
                                                                    menuItems.add(MenuItemsMapper.getExpandItem(collapsableItems));

                                                                    return Observable.from(menuItems);
                                                                }

                                                            }
                                                        }));
                                    }
                                }
                            }
                        })
                .toList();
    }

    /**
     * Saves section models level by level: one saveSections call for the top level, one per
     * top-level section's sub-list, and one per sub-section's third-level list. Null entries are
     * dropped before mapping with toSectionsModel, and a null or empty top-level list saves
     * nothing. Any exception is logged and ends the walk, while saves already made are kept.
     */
    @Override
    public void getSections() {
        try {
            BaseConfig siteServiceConfig = ((IMainApp) context.getApplicationContext()).getConfigManager().getSiteServiceConfig();
            if (siteServiceConfig == null) {
                siteServiceConfig = ((IMainApp) context.getApplicationContext()).getConfigManager().getSectionsMenuConfig();
            }
            List<Section> sections = ((SiteServiceConfig) siteServiceConfig).getSections();
            if (sections != null &&!sections.isEmpty()) {
                List primarySectionModels = sections.stream().filter(Objects::nonNull)
                        .map(SiteServiceConfigKt::toSectionsModel).collect(
                                Collectors.toList());
                TrendingBarHelper.saveSections(primarySectionModels);
                sections.forEach(primarySection -> {
                    List<Section> subSections = primarySection.getSections();
                    if (subSections != null) {
                        List subSectionModels = subSections.stream().filter(Objects::nonNull)
                                .map(SiteServiceConfigKt::toSectionsModel).collect(
                                        Collectors.toList());
                        TrendingBarHelper.saveSections(subSectionModels);
                        subSections.forEach(subSection -> {
                            List<Section> thirdLevelSections = subSection.getSections();
                            if (thirdLevelSections != null) {
                                List thirdLevelSectionModels = thirdLevelSections.stream().filter(Objects::nonNull)
                                        .map(SiteServiceConfigKt::toSectionsModel).collect(
                                                Collectors.toList());
                                TrendingBarHelper.saveSections(thirdLevelSectionModels);
                            }
                        });

                    }
                });

            }

        } catch (Exception ex) {
            Log.e("getSectionsException", ex.toString());
        }
    }

    /**
     * Maps sections to menu items. Headers and regular items both take their id from getId, so
     * they share one id scheme.
     */
    static class MenuItemsMapper {
        /**
         * The count is passed through to the header. getMenuSections passes 0 in the collapsible
         * layout and the caller's count when all sub-items are nested.
         */
        static HeaderItem getHeaderItem(Section section, int expandedItemsCount, List<MenuItem> subItems) {
            return new HeaderItem(getId(section),
                    section.getSectionName(),
                    expandedItemsCount,
                    subItems);
        }

        static RegularItem getRegularItem(Section section) {
            return new RegularItem(getId(section), section.getSectionName());
        }

        static ExpandItem getExpandItem(List<MenuItem> collapsedItems) {
            return new ExpandItem(collapsedItems);
        }

        /**
         * A section whose subtype equals enewspaper, ignoring case, is identified by its section
         * id. All others, including those with a null subtype, are identified by their section
         * path.
         */
        static String getId(Section section) {
            if (section.getSubType() != null && section.getSubType().equalsIgnoreCase("enewspaper")) {
                return section.getSectionId();
            }
            return section.getSectionPath();
        }
    }
}
