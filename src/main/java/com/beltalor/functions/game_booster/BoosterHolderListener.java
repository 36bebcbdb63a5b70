/*
 * Wraps an ActivityGameBooster so that code holding only a BoosterHolder can reach it.
 */
package com.beltalor.functions.game_booster;

public final class BoosterHolderListener implements
		BoosterUtils.BoosterHolder {
	public final ActivityGameBooster booster;

	public BoosterHolderListener(ActivityGameBooster booster) {
		this.booster = booster;
	}
}
