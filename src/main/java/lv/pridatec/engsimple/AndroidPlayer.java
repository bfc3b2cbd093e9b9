/*
 * Computer-controlled player: makeTurn takes a white piece from the physics world as its reference
 * and aims at the nearest black piece. It shifts the aim away from nearby white pieces and adds a
 * random error that depends on difficulty. It then caps the strength and passes the shot to
 * registerTurnMade as a TurnRecord. convertFromWorld turns body positions into pixel coordinates
 * that can be compared with sprite positions.
 */
package lv.pridatec.engsimple;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.Iterator;

import org.andengine.entity.sprite.Sprite;

public class AndroidPlayer extends PlayerBase {

    /*
     * Constructor
     */
    public AndroidPlayer(final GameLogic pGameLogic, final int pPlayerColor) {
        super(pGameLogic, pPlayerColor);
    }

    /*
     * main method called when it is the player's turn to make the turn
     */
    @Override
    public void makeTurn() {
        try {
            // Short fixed pause before the move is computed; an interrupt is only printed, and the
            // turn continues.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Body target = null;
        Body striker = null;
        Sprite targetSprite = null;
        Vector2 vStrength = new Vector2();
        float correctionX = 0, correctionY = 0;
        float tmpDist = 100000;
        // The cast and the getColorData call assume that each body's user data is a non-null
        // PayloadData.
        Iterator<Body> it = mGameLogic.getPhysicsWorld().getBodies();
        while (it.hasNext()) {
            Body b = it.next();
            PayloadData dat = (PayloadData) b.getUserData();
            // With several white pieces, the last one the iterator returns becomes both the
            // striker and the reference point.
            if (dat.getColorData() == Utils.PIECE_WHITE) {
                striker = b;
                targetSprite = (Sprite) dat.getAreaShapeData();
            }
        }
        // Without any white piece there is no reference, so no turn is registered.
        if (targetSprite != null) {
            float tX = targetSprite.getX();
            float tY = targetSprite.getY();
            Log.w("MYLOG", "TargetX = " + tX + " targetY = " + tY);
            //now we should decide who is closest to the target
            it = mGameLogic.getPhysicsWorld().getBodies();
            while (it.hasNext()) {
                Body b = it.next();
                PayloadData dat = (PayloadData) b.getUserData();
                if (dat.getColorData() == Utils.PIECE_BLACK) {
                    float dX = dat.getAreaShapeData().getX() - tX;
                    float dY = dat.getAreaShapeData().getY() - tY;
                    float currDist = (float) Math.sqrt(dX * dX + dY * dY);
                    // Keeps the strictly nearest black piece; on equal distances, the first one
                    // found stays.
                    if (currDist < tmpDist) {
                        tmpDist = currDist;
                        target = b;
                        targetSprite = (Sprite) dat.getAreaShapeData();
                    }
                }
            }

            //Check for horizontal blockades
            it = mGameLogic.getPhysicsWorld().getBodies();
            while (it.hasNext()) {
                Body b = it.next();
                PayloadData dat = (PayloadData) b.getUserData();
                Log.w("MYLOG", "X = " + dat.getAreaShapeData().getX() + " Y = " + dat.getAreaShapeData().getY());
                if (dat.getColorData() == Utils.PIECE_WHITE) {
                    float dX = dat.getAreaShapeData().getX() - tX;
                    float dY = Math.abs(dat.getAreaShapeData().getY() - tY);
                    Log.w("MYLOG", "xDist = " + dX);
                    // The striker itself has dX 0 and matches neither test. Example: a white piece
                    // at dX 50, dY 10 sets correctionX to 30; later matches overwrite this value
                    // instead of adding to it.
                    if (dX > 0 && dX < 96 && dY < 48) {
                        correctionX = 30;
                        Log.w("MYLOG", "xCorrection = " + correctionX);
                    }
                    if (dX < 0 && dX > -96 && dY < 48) {
                        correctionX = -30;
                        Log.w("MYLOG", "xCorrection = " + correctionX);
                    }
                }
            }

            // easy difficulty: large random aiming error
            if (mGameLogic.getGameHardness() == Utils.HARDNESS_EASY) {
                // (Math.random() - 0.5) is in [-0.5, 0.5), so each axis gets a rounded offset
                // within about half of EASY_RAND either way; medium scales this range by 0.3.
                correctionX += Math.round((Math.random() - 0.5) * Utils.EASY_RAND);
                correctionY += Math.round((Math.random() - 0.5) * Utils.EASY_RAND);
                Log.w("EASYMODE", "XCOR" + correctionX + "   YCOR" + correctionY);
            }

            // medium difficulty: smaller random aiming error
            if (mGameLogic.getGameHardness() == Utils.HARDNESS_MEDIUM) {
                correctionX += Math.round((Math.random() - 0.5) * Utils.EASY_RAND * 0.3);
                correctionY += Math.round((Math.random() - 0.5) * Utils.EASY_RAND * 0.3);
                Log.w("MEDIUMMODE", "XCOR" + correctionX + "   YCOR" + correctionY);
            }

            Vector2 tC = convertFromWorld(target.getPosition());
            Vector2 sC = convertFromWorld(striker.getPosition());
            // The vector points from the target toward the striker in pixels; the +24 added by
            // convertFromWorld cancels out in the difference.
            vStrength.x = sC.x - tC.x + correctionX;
            vStrength.y = sC.y - tC.y + correctionY;
            vStrength.x *= Utils.PUNCH_MULTIPLIER_CP;
            vStrength.y *= Utils.PUNCH_MULTIPLIER_CP;

            float vectorLength = vStrength.len();
            // Scales both components by MAX_SPEED / length, which keeps the direction: a vector
            // twice MAX_SPEED long is halved.
            if (vectorLength > Utils.MAX_SPEED) {
                vStrength.x = vStrength.x * Utils.MAX_SPEED / vectorLength;
                vStrength.y = vStrength.y * Utils.MAX_SPEED / vectorLength;
            }

            // The record carries the black target piece's ID, not the striker's; any failure from
            // registerTurnMade is only printed.
            TurnRecord strike = new TurnRecord(((PayloadData) target.getUserData()).getID(), vStrength.x, vStrength.y);
            try {
                registerTurnMade(strike);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return;
        }

    }

    private Vector2 convertFromWorld(Vector2 pInput) {
        Vector2 result = new Vector2();
        // Converts metres to pixels with the AndEngine default ratio and adds the same fixed 24 to
        // both axes.
        result.x = pInput.x * PIXEL_TO_METER_RATIO_DEFAULT + 24;
        result.y = pInput.y * PIXEL_TO_METER_RATIO_DEFAULT + 24;
        return result;
    }
}
