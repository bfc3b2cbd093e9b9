/*
 * Plain carrier for one move: a piece ID plus x and y speed.
 */
package lv.pridatec.engsimple;

public class TurnRecord {
	public int mPieceID=0;
	public float mSpeedX=0, mSpeedY=0;
	public TurnRecord(int ID, float speedX, float speedY){
		mPieceID=ID;
		mSpeedX=speedX;
		mSpeedY=speedY;
	}
}
