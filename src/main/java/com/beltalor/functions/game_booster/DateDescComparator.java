package com.beltalor.functions.game_booster;

import java.util.Comparator;

import gamedata.GameItem;

public final class DateDescComparator implements Comparator {
	@Override
	public final int compare(Object obj, Object obj2) {
		GameItem lhs = (GameItem) obj;
		long lastModified = lhs.file.lastModified();
		// Times are compared as strings, descending. This is newest first only while all values
		// have the same digit count.
		return String.valueOf(((GameItem) obj2).file.lastModified()).compareTo(String.valueOf(lastModified));
	}
}
