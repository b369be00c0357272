package com.elvavan.cnmeach.newpack.activity;

/**
 * How a horse race ended for the player: no bet placed, the bet horse won, or it lost.
 */
public enum GameResult {
	GAME_NO_BET, GAME_WIN, GAME_LOST
}
