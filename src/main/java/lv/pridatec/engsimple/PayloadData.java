/*
 * Holds the data tied to one physics piece: an id, a type, a color, the Box2D Body, the AndEngine
 * shape that draws it and the owning GameLogic. It is a plain holder with getters and setters, and
 * the GameLogic reference can only be set in the constructor.
 */
package lv.pridatec.engsimple;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.shape.IAreaShape;

public class PayloadData { 
	private int mID					=	0;
	private int typeData			=	0;
	private Body bodyData			=	null;
	private IAreaShape areaShapeData=	null;
	private int colorData			=	0;
	private GameLogic mGameLogic;
	
	public PayloadData(int ID, Body bodyData,  IAreaShape areaShapeData, int colorData, final int typeData, GameLogic mGameLogic){
		this.setID(ID);
		this.bodyData			=	bodyData;
		this.colorData			=	colorData;
		this.setTypeData(typeData);
		this.mGameLogic			=	mGameLogic;
		this.setAreaShapeData(areaShapeData);
	}

	public GameLogic getGameLogic(){
		return mGameLogic;
	}	
	
	public Body getBodyData() {
		return bodyData;
	}

	public void setBodyData(Body bodyData) {
		this.bodyData = bodyData;
	}

	public int getColorData() {
		return colorData;
	}

	public void setColorData(int colorData) {
		this.colorData = colorData;
	}

	public IAreaShape getAreaShapeData() {
		return areaShapeData;
	}

	public void setAreaShapeData(IAreaShape areaShapeData) {
		this.areaShapeData = areaShapeData;
	}

	public int getTypeData() {
		return typeData;
	}

	public void setTypeData(int typeData) {
		this.typeData = typeData;
	}
	
	/**
	 * Reads the body's position and linear velocity at call time, so the text shows the current
	 * physics values; without a body only type and color appear.
	 */
	public String toString(){
		String result	=	"\nTypeData:"+typeData+" ColorData:"+colorData;
		if (bodyData!=null){
			result	+=	" BodyData(X):"+bodyData.getPosition().x+" BodyData(Y):"+bodyData.getPosition().y+" BodyData( velocity X):"+bodyData.getLinearVelocity().x+" BodyData( velocity Y):"+bodyData.getLinearVelocity().y;
		}
		return result;
	}

    public int getID() {
        return mID;
    }

    public void setID(int mID) {
        this.mID = mID;
    }
}
