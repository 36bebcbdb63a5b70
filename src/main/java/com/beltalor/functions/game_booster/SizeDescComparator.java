/*
 * Orders GameItems by entry.size, largest first, by swapping the operands of Long.compare.
 */
package com.beltalor.functions.game_booster;

import java.util.Comparator;

import gamedata.GameItem;

public final class SizeDescComparator implements Comparator<GameItem> {
	@Override
	public final int compare(GameItem lhs, GameItem rhs) {
		// Sizes are compared as numbers, descending: 10, 9, 1.
		return Long.compare(rhs.entry.size, lhs.entry.size);
	}
}
