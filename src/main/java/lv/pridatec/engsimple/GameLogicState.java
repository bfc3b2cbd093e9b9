package lv.pridatec.engsimple;

/**
 * Match snapshot exchanged by getGLState and setGLState. Field names become the JSON keys.
 */
public class GameLogicState {
	public int				matchBlack = 0; //Black wins total
	public int				matchWhite = 0; //White wins total
	public int				totalScore = 0; //Overall score
	public int				matchScore = 0; // Signed value points
	public int				winnerColor = 0;
	public boolean			gameCounted = false;
	public boolean			gameOver = false;
}
