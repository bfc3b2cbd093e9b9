/*
 * Plain record of one piece's id, position, color and velocity, printed for logs and ordered by
 * id.
 */
package lv.pridatec.engsimple;

public class PieceRecord implements Comparable<PieceRecord> {
    public int Id   =   0;
    public float X  =   0;
    public float Y  =   0;
    public int Clr  =   0;
    public float vX =   0f;
    public float vY =   0f;

    public PieceRecord(int pID, float pX, float pY, int pColor, float pvX, float pvY){
        Id  =   pID;
        X   =   pX;
        Y   =   pY;
        Clr =   pColor;
        vX  =   pvX;
        vY  =   pvY;
    }

    @Override
    public String toString(){
        return "Id:"+Id+"X:"+X+"Y:"+Y+"Clr:"+Clr+"vX:"+vX+"vY:"+vY+"\n";
    }

    /**
     * Returns the id difference, e.g. ids 3 and 7 give -4, so sorting puts records in ascending id
     * order.
     */
    @Override
    public int compareTo(PieceRecord arg0) {
        return this.Id - arg0.Id;
    }
}
