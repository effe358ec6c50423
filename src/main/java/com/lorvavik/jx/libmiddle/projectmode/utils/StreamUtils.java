/*
 * Reads and writes string values by key through SharePersistent with the application context;
 * despite the method names, no files or streams are opened here.
 */
package com.lorvavik.jx.libmiddle.projectmode.utils;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.common.utils.SharePersistent;

public class StreamUtils {



	public static String readFileFromSharedPreference(String key){
		return SharePersistent.getInstance().getString(AppContext.getContext(), key);
	}



    public static void writeFileToSharedPreference(String key,String value){
        SharePersistent.getInstance().putString(AppContext.getContext(),key,value);

	}

}
