/*
 * Collects piece records into a sorted set and turns them into a fingerprint string, the SHA-1 hex
 * hash of that string, and JSON.
 */
package lv.pridatec.engsimple;

import java.util.Iterator;
import java.util.TreeSet;

public class StateMessage {
	String mHash="";
	TreeSet<PieceRecord> pcs = new TreeSet<PieceRecord>();
	public StateMessage(String pHash) {
		mHash = pHash;
	}
	
	public void addPieceRecord(PieceRecord pc) {
		pcs.add(pc);
	}
	
	public String computeHash() {
		mHash = this.getHash();
		return mHash;
	}
	
	@Override
	public String toString() {
		// Pieces come out in TreeSet order, so the text and hash do not depend on the order of
		// addPieceRecord calls, and records that compare equal appear once.
		StringBuilder sb = new StringBuilder("HS");
		Iterator<PieceRecord> itr = pcs.iterator();
		while (itr.hasNext()) {
			sb.append(itr.next().toString());
		}
		return sb.toString();
	}
	
	public String getHash() {
		return Utils.toSHA1(this.toString().getBytes());
	}
	
	int mTrn = 0;
	String mLg = "";
	public String toJson() {
		return Utils.jsonSerializer.toJson(this);
	}
}
