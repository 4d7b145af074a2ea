/*
 * Supplies the sound and person category menus for filtering. Each getter first returns its
 * in-memory list when it is non-empty. Otherwise it loads JSON from preferences, falling back to a
 * bundled asset file, and parses the array found at data.category_list. updateMenuTag starts a
 * MenuTagUpdateTask bound to this manager at most once per instance.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.category.CategoryMenu;
import com.ximalaya.ting.android.util.FileOption;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.List;

public class FilterManage {

	private static FilterManage filterManage = null;
	
	 /**
	  * Package-visible caches shared with code in this package; filled lazily by the getters.
	  */
	 List<CategoryMenu> tSoundMenuList;
	 List<CategoryMenu> tPersonMenuList;
	
	private FilterManage(){	
	}
	
	public static FilterManage getInstance(){
		
		if(null==filterManage){

			synchronized (UserInfoMannage.class) {

				filterManage = new FilterManage();

			}
		
			
		}
		
		return filterManage;
		
	}
	
	/**
	 * Set before the task starts, so later calls never start a second update even if the first
	 * fails.
	 */
	private boolean hasLoad = false;
	
	public void updateMenuTag(){
		
		//当没有更新过，开始更新
		if(!hasLoad){
			
			hasLoad = true;
		
			MenuTagUpdateTask menutag = new MenuTagUpdateTask(this);
			
			menutag.start();
		
		}
		
	}
	
	public List<CategoryMenu> getSoundMenuTag(Context context){
		// A non-empty cached list short-circuits any reload from storage.
		if(tSoundMenuList!=null && tSoundMenuList.size()>0 ){
			
		}else{
		    SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
			// A null or empty stored value falls back to the asset file "data/category_tag_menu".
			String data_str  = sp.getString("category_tag_menu");
			//当本地数据为空，标签数据从assets文件夹中获取
			if (data_str == null || "".equals(data_str))data_str = FileOption.readAssetFileData(context,"data/category_tag_menu");
			try {
				//解析json保存
				tSoundMenuList = JSON.parseArray(JSON.parseObject(data_str).getJSONObject("data").getString("category_list"),CategoryMenu.class);
			} catch (Exception e) {
				Logger.log(e.getMessage()+Logger.getLineInfo());
			}
		}
		return tSoundMenuList;
	}
	
	public List<CategoryMenu> getPersonMenuTag(Context context){
		if(tPersonMenuList!=null && tPersonMenuList.size()>0 ){
			
		}else{
			SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
			// Same lookup as the sound menu, using the "category_person_menu" key and asset.
			String data_str  = sp.getString("category_person_menu");
			//当本地数据为空，标签数据从assets文件夹中获取
			if (data_str == null || "".equals(data_str))data_str = FileOption.readAssetFileData(context,"data/category_person_menu");
			try {
				//解析json保存
				tPersonMenuList = JSON.parseArray(JSON.parseObject(data_str).getJSONObject("data").getString("category_list"),CategoryMenu.class);
			} catch (Exception e) {
				Logger.log(e.getMessage()+Logger.getLineInfo());
			}
		}
		return tPersonMenuList;
	}
	
}
