package com.baidu.gamesdk;

/** Stand-in for the Baidu game SDK (not here): told when the player leaves the game. */
public interface OnGameExitListener {
	void onGameExit();
}
