package com.beltalor.functions.game_booster;

import java.util.Comparator;

import gamedata.GameItem;

public final class SizeDescComparator implements Comparator {
	@Override
	public final int compare(Object obj, Object obj2) {
		GameItem lhs = (GameItem) obj;
		// Sizes are compared as decimal strings, descending and by character: 9, 10, 1.
		return String.valueOf(((GameItem) obj2).entry.size).compareTo(String.valueOf(lhs.entry.size));
	}
}
