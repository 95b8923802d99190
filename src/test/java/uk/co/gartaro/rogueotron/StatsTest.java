/*
 * Feeds three games into AggregateGameStats.add and checks each resulting total, best, count and
 * average against hand-worked figures.
 */
package uk.co.gartaro.rogueotron;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatsTest {

	/**
	 * Keys, rooms and lives are fixed at 1, 5 and 2, so after three games their totals are simply
	 * 3, 15 and 6.
	 */
	private static GameStats game(int level, int score, int kills, boolean won) {
		GameStats g = new GameStats();
		g.MaxLevel = level;
		g.PointsScored = score;
		g.EnemiesKilled = kills;
		g.BossKilled = won;
		g.KeysCollected = 1;
		g.RoomsExplored = 5;
		g.LivesLost = 2;
		return g;
	}

	@Test
	public void theAggregateKeepsTotalsBestsAndRunningAverages() {
		AggregateGameStats all = new AggregateGameStats();
		all.add(game(2, 100, 10, false));
		all.add(game(5, 400, 30, true));
		all.add(game(2, 250, 20, false));
		assertEquals(3, all.gamesPlayed);
		// Levels average (2+5+2)/3 = 3, kills 60/3 = 20 and score 750/3 = 250. One win in three
		// gives a WinPercentage of 1/3.
		assertEquals(3, all.AvgLevel, 0.001);
		assertEquals(5, all.MaxLevel);
		assertEquals(60, all.EnemiesKilled);
		assertEquals(20, all.AvgKilled, 0.001);
		assertEquals(1, all.GamesWon);
		assertEquals(1 / 3f, all.WinPercentage, 0.001);
		assertEquals(750, all.PointsScored);
		assertEquals(400, all.BestScore);
		assertEquals(250, all.AvgScore, 0.001);
		assertEquals(3, all.KeysCollected);
		assertEquals(15, all.RoomsExplored);
		assertEquals(6, all.LivesLost);
	}
}
