/*
 * Keeps running totals, maxima and averages over many finished games; each add call folds one
 * GameStats record in and recomputes every derived figure.
 */
package uk.co.gartaro.rogueotron;

public class AggregateGameStats {

    public int gamesPlayed;
    public float AvgLevel = 0;
    public int MaxLevel = 0;
    public int EnemiesKilled = 0;
    public float AvgKilled = 0;
    public int GamesWon = 0;
    public float WinPercentage = 0;
    public int KeysCollected = 0;
    public int PointsScored = 0;
    public int BestScore = 0;
    public float AvgScore = 0;
    public int RoomsExplored = 0;
    public int LivesLost = 0;

    public void add(GameStats stats) {
        gamesPlayed++;
        // This is an incremental mean: the old average is scaled back to a sum over the previous
        // games, the new value is added, and the result is divided by the new count. For example,
        // an average of 3 over 2 games plus a level-6 game gives (3*2+6)/3 = 4.
        AvgLevel = ((AvgLevel * (gamesPlayed - 1)) + stats.MaxLevel) / gamesPlayed;
        MaxLevel = Math.max(MaxLevel, stats.MaxLevel);
        EnemiesKilled += stats.EnemiesKilled;
        AvgKilled = ((AvgKilled * (gamesPlayed - 1)) + stats.EnemiesKilled) / gamesPlayed;
        GamesWon += stats.BossKilled ? 1 : 0;
        // This is a fraction from 0 to 1, so 1 win in 4 games gives 0.25.
        WinPercentage = (float)GamesWon / gamesPlayed;
        KeysCollected += stats.KeysCollected;
        PointsScored += stats.PointsScored;
        BestScore = Math.max(BestScore, stats.PointsScored);
        AvgScore = (float)PointsScored / gamesPlayed;
        RoomsExplored += stats.RoomsExplored;
        LivesLost += stats.LivesLost;
    }
}
