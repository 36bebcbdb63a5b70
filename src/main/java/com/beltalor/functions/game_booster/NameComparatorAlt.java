/*
 * Same label order as NameComparator; sortFilteredItems uses it for the apps-tab list.
 */
package com.beltalor.functions.game_booster;

import java.util.Comparator;

import gamedata.GameItem;

public final class NameComparatorAlt implements Comparator<GameItem> {
    @Override
    public final int compare(GameItem lhs, GameItem rhs) {
        return lhs.label.compareTo(rhs.label);
    }
}
