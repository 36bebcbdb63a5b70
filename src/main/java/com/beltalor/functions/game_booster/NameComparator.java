/*
 * Orders GameItems by label, ascending, with String.compareTo, so uppercase letters sort before
 * lowercase.
 */
package com.beltalor.functions.game_booster;

import java.util.Comparator;

import gamedata.GameItem;

public final class NameComparator implements Comparator<GameItem> {
	@Override
	public final int compare(GameItem lhs, GameItem rhs) {
		return lhs.label.compareTo(rhs.label);
	}
}
