package com.beltalor.functions.game_booster;

import java.util.Comparator;

import gamedata.GameItem;

public final class NameComparatorAlt implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Same ordering as NameComparator, case-sensitive by String.compareTo.
        return ((GameItem) obj).label.compareTo(((GameItem) obj2).label);
    }
}
