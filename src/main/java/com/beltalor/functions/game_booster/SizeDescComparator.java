package com.beltalor.functions.game_booster;

import java.util.Comparator;

import gamedata.GameItem;

public final class SizeDescComparator implements Comparator {
	@Override
	public final int compare(Object obj, Object obj2) {
		GameItem lhs = (GameItem) obj;
		// Sizes are compared as numbers, descending: 10, 9, 1.
		return Long.compare(((GameItem) obj2).entry.size, lhs.entry.size);
	}
}
