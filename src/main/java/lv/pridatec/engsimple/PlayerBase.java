/*
 * Holds one player's color, a turn flag and the shared GameLogic. Subclasses supply makeTurn, and
 * a finished move is passed on through registerTurnMade.
 */
package lv.pridatec.engsimple;

public abstract class PlayerBase {
	protected boolean mYourTurn=false;
	private int mPlayerColor;
	protected GameLogic mGameLogic=null;
	
	public PlayerBase(GameLogic pGameLogic, int pPlayerColor){
		mGameLogic = pGameLogic;
		this.setPlayerColor(pPlayerColor);
	}

	public void setYourTurn(boolean pIsYourTurn){
		mYourTurn=pIsYourTurn;
	}
	public boolean getYourTurn(){
		return mYourTurn;
	}

	/**
	 * Hands the move to GameLogic before clearing the flag, so the flag is still set while
	 * registerTurn runs.
	 */
	public void registerTurnMade(TurnRecord turn){
		this.mGameLogic.registerTurn(turn);
		this.setYourTurn(false);
	}

	public int getPlayerColor() {
		return mPlayerColor;
	}

	private void setPlayerColor(int mPlayerColor) {
		this.mPlayerColor = mPlayerColor;
	}
	
	abstract void makeTurn();
	
}
