package com.elvavan.cnmeach.util;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.PinYin;

/**
 * 获取拼音工具类
 */
public final class PinYinUtil {

	/**
	 * 获取中文转拼音后的第一个字母（大写）
	 * 如果不是字母或数字则返回 #
	 * @param macroString 中文汉字
	 * @return 首字母，输入为空时返回 ""
	 */
    public static String getFirstLetter(String macroString){
        // Null or empty input returns "", not "#".
        if (TextUtils.isEmpty(macroString)){
            return "";
        }

        String macro = macroString.trim();
        
        StringBuilder sb = new StringBuilder();
        char[] charArray;
        String micro;

        try {
        	// PinYin is tried on the trimmed text; an empty result is tried once more on the same
        	// text.
        	micro = PinYin.toPinYin(macro);
        	if (micro.length() > 0) {
				charArray = micro.toCharArray();
				sb.append(Character.toString(charArray[0]));
			}else {
				charArray = PinYin.toPinYin(macroString.trim()).toCharArray();
				sb.append(Character.toString(charArray[0]));
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        String ret = sb.toString().toUpperCase();
        // Only a single ASCII letter or digit passes, so anything else, including an empty result,
        // becomes "#".
        if (!ret.matches("[0-9a-zA-Z]")){
        	ret = "#";
        }
        
        return ret;
    }
    
}
