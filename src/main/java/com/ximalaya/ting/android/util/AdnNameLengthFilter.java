/*
 * An input filter that caps text at max width units, where characters in the CJK, general
 * punctuation and half/fullwidth blocks cost two units and all others cost one. filter accepts an
 * insert whole by returning null, rejects it by returning an empty string, or keeps its longest
 * prefix that fits, optionally followed by an ellipsis.
 */
package com.ximalaya.ting.android.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.lang.Character.UnicodeBlock;

public class AdnNameLengthFilter implements InputFilter {
    
	int max = 10;
	boolean isAddEllipsis = false;
	
	public AdnNameLengthFilter(int max,boolean...isAddEllipsis){
		this.max = max;
		if(isAddEllipsis.length>0){
			this.isAddEllipsis = isAddEllipsis[0];
		}
	}

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    	
    	int sourcelen = countChinese(source.toString());
    	int destlen = countChinese(dest.toString());
    	
    	// Units left are max minus the dest characters that are kept, with each CJK character in
    	// dest costing one more. Example: max 10 and dest "ab中" with an insert at the end give 10
    	// - 1 - 3 = 6.
    	int leftlen = max - destlen - (dest.length()- (dend-dstart));
    	
    	if(leftlen <=0){
    		return "";
    	}else if((leftlen -sourcelen) >= (end -start)){
    		return null;
    	}else{
    		char[] chararray = source.toString().toCharArray();
    		int i=0;
    		int reallen = 0;
    		// Continuing the example with 6 units left and source "中文字体": the count drops to 4,
    		// then 2, then 0 after the third character, so "中文字" is kept.
    		for(;i<chararray.length;i++){
    			if(isChinese(chararray[i]))
    				leftlen = leftlen-2;
    			else
    				leftlen--;
    			reallen++;
    			if(leftlen <= 0)
    				break;
    		}
    		return isAddEllipsis?source.subSequence(start,start+reallen)+"...":source.subSequence(start,start+reallen);
    	}
    	
    }

    private final static boolean isChinese(char c){
		UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if(ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub ==UnicodeBlock.GENERAL_PUNCTUATION ||
				ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
			return true;
		}else{
			return false;
		}
	}
    
    int countChinese(String str){
        int count = 0;
        char[] chararray = str.toCharArray();
        for(int i =0;i<chararray.length;i++){
                if(isChinese(chararray[i]))
                        count++;
        }
        return count;
    }
    
}
