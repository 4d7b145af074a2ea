/*
 * A response that holds a list of CarePersonModel entries.
 */
package com.ximalaya.ting.android.model.comment;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

public class CarePersonModelList extends BaseModel {

	public List<CarePersonModel> list;
}
