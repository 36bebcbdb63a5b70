/*
 * Orders GameItems newest apk first by comparing the right item's lastModified with the left's,
 * both as decimal strings.
 */
package com.beltalor.functions.game_booster;

import java.util.Comparator;

import gamedata.GameItem;

public final class DateDescComparator implements Comparator<GameItem> {
	@Override
	public final int compare(GameItem lhs, GameItem rhs) {
		long lastModified = lhs.file.lastModified();
		return String.valueOf(rhs.file.lastModified()).compareTo(String.valueOf(lastModified));
	}
}
