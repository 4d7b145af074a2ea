/*
 * Holds one subject's publisher details, text, cover paths and release time, and orders subjects
 * newest first by releasedAt.
 */
package com.ximalaya.ting.android.model.subject;

import com.ximalaya.ting.android.model.BaseModel;

public class SubjectModel extends BaseModel implements Comparable<SubjectModel> {
	
	public long specialId;
	public long uid;
	public String nickname;
	public String personalSignature;
	public String smallLogo;
	public String title;
	public int contentType;
	public String intro;
	public String coverPathSmall;
	public String coverPathBig;
	public long releasedAt;
	
	@Override
	public int compareTo(SubjectModel another) {
		// Starts at 1 so a null argument sorts first; e.g. releasedAt 200 against 100 gives -1, so
		// the newer subject comes first.
		int value =1;
		if(another != null){
			if(this.releasedAt > another.releasedAt){
				value = -1;
			} else if(this.releasedAt == another.releasedAt){
				value = 0;
			}
		}
		return value;
	}

}
