/*
 * Player tied to an activity whose makeTurn does nothing, so turn handling rests on the inherited
 * methods.
 */
package lv.pridatec.engsimple;

public class UserPlayer extends PlayerBase {
	private SimpleActivity mSimpleActivity=null;
	public UserPlayer(GameLogic pGameLogic, int pPlayerColor, SimpleActivity pSimpleActivity){
		super(pGameLogic, pPlayerColor);
		mSimpleActivity=pSimpleActivity;
	}
	@Override
	void makeTurn() {
		// Intentionally empty.
	}

}
