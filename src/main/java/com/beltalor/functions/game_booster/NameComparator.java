package com.beltalor.functions.game_booster;

import java.util.Comparator;

import gamedata.GameItem;

public final class NameComparator implements Comparator {
	@Override
	public final int compare(Object obj, Object obj2) {
		// String.compareTo is case-sensitive, so uppercase labels sort before lowercase ones.
		return ((GameItem) obj).label.compareTo(((GameItem) obj2).label);
	}
}
