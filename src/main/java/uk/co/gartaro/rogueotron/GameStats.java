/*
 * Tallies from a single game, folded into running totals and averages by AggregateGameStats.add.
 */
package uk.co.gartaro.rogueotron;

public class GameStats {
    public int MaxLevel = 0;
    public int EnemiesKilled = 0;
    public boolean BossKilled = false;
    public int KeysCollected = 0;
    public int PointsScored = 0;
    public int RoomsExplored = 0;
    public int LivesLost = 0;
}
