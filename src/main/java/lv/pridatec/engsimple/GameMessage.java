/*
 * Wraps one network message: an interaction id, a numeric class (player or control), a type string
 * and a payload stored in the field that matches its runtime type. Instances travel as JSON text
 * made and parsed by Utils.jsonSerializer, so the public fields form the wire format.
 */
package lv.pridatec.engsimple;

public class GameMessage {
    public int		mMessageClass   = Utils.MESSAGE_CLASS_PLAYER;
    public String	mMessageType    = Utils.MESSAGE_TURN_RECORD;
    public int      mInteractionId  = -1;
    public TurnRecord		mTurnRecord		=	null;
    public ActionMessage    mActionMessage  = null;
    public HandshakeMessage mHandshakeMessage   = null;
    public StateMessage     mStateMessage       = null;

    /**
     * The instanceof checks are independent, so a null payload, or one of another type, leaves
     * every payload field null.
     */
    public GameMessage(int interactionId, int MsgClass, final String MsgType, Object Payload){
        mMessageType	=	MsgType;
        mMessageClass   =   MsgClass;
        mInteractionId  =   interactionId;
        if (Payload instanceof TurnRecord){
            this.mTurnRecord    =   (TurnRecord)Payload;
        }
        if (Payload instanceof ActionMessage){
            this.mActionMessage =   (ActionMessage)Payload;
        }
        if (Payload instanceof HandshakeMessage){
            this.mHandshakeMessage  =   (HandshakeMessage)Payload;
        }
        if (Payload instanceof StateMessage){
            mStateMessage   =   (StateMessage)Payload;
        }

    }


    public GameMessage(int interactionId, final String MsgType, Object Payload){
        this(interactionId, Utils.MESSAGE_CLASS_PLAYER, MsgType, Payload);
    }

    /**
     * Parse errors are swallowed and null is returned, so callers must check for null.
     */
    public static GameMessage fillFromString(final String msg){
        GameMessage message =   null;
        try {
            message    =   Utils.jsonSerializer.fromJson(msg, GameMessage.class);
        } catch (Exception e){
        }
        return message;
    }

    public String toString(){
        return Utils.jsonSerializer.toJson(this, GameMessage.class);
    }
}
