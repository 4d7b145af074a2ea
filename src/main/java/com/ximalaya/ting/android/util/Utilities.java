/*
 * Small helpers: reading saved account fields from an XML file on external storage, dp and px
 * conversion by screen density, and blank or empty tests that also treat the text "null" as empty.
 * The XML reader creates the directory it looks in and returns defaults when the file is absent.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Utilities {
    /**
     * 根据给定的目录和xml文件的文件名，读取用户账号、密码，封装成Map返回
     * 
     * @param path
     *            保存该文件的目录
     * @param fileName
     * @return 包含username、password、isRegisterFirst的Map。SD卡未挂载或解析出错时返回null。
     */
    public static Map<String, String> readXMLFileFromSdcard(String path, String fileName) {
	Map<String, String> accountList = null;
	// The map exists before any storage check, so storage or a directory that can't be written
	// gives an empty map, while unmounted storage gives null.
	accountList = new HashMap<String, String>();
	String sdcardPath;
	String sdcardState = Environment.getExternalStorageState(); // 获取SD卡状态
	if (Environment.MEDIA_MOUNTED.equals(sdcardState)) // 如果SD卡已挂载
	{
	    File sdcardDir = Environment.getExternalStorageDirectory();
	    if (sdcardDir.canWrite()) // 如果SD卡可写
	    {
		// 纪录sd卡的访问路径
		sdcardPath = sdcardDir.getPath();

		// 定义文件据对象
		File sdcardDirFile = new File(sdcardPath);
		if (sdcardDirFile.exists() && sdcardDirFile.canWrite()) // 如果文件夹存在并且是可写
		{
		    // 创建该应用程序存放app产生数据的文件夹
		    File newPathFile = new File((sdcardDirFile.getAbsolutePath() + path));
		    Logger.w("test", sdcardDirFile.getAbsolutePath() + path);
		    // 不存在就在sd卡中创建
		    newPathFile.mkdirs();
		    if (newPathFile.exists() && newPathFile.canWrite()) {
			// xml文件
			File xmlFile = new File(newPathFile.getAbsolutePath() + "/" + fileName);
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			try {
			    // 禁止DOCTYPE声明，防止外部实体注入
			    domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
			    // 解析器不支持该特性时沿用默认设置
			}
			DocumentBuilder domBuilder = null;
			try {
			    domBuilder = domFactory.newDocumentBuilder();
			} catch (ParserConfigurationException pce) {
			    return null; // 返回一个空值
			}
			if (!xmlFile.exists()) // 如果不存在
			{

			    // With no file yet, empty credentials are returned and isRegisterFirst is "true".
			    accountList.put("username", "");
			    accountList.put("password", "");
			    accountList.put("isRegisterFirst", "true");

			} else // 如果存在，就解析该文件中的内容
			{
			    Document document = null;
			    try {
				document = domBuilder.parse(xmlFile);
			    } catch (SAXException se) {
				Logger.log("readXMLFileFromSdcard", se.getMessage(), true);
				return null;
			    } catch (DOMException de) {
				Logger.log("readXMLFileFromSdcard", de.getMessage(), true);
				return null;
			    } catch (IOException ie) {
				Logger.log("readXMLFileFromSdcard", ie.getMessage(), true);
				return null;
			    }
			    // 取得对象
			    Node usernameNode = document.getElementsByTagName("username").item(0);
			    Node passwordNode = document.getElementsByTagName("password").item(0);
			    Node isRegisterFristNode = document.getElementsByTagName("isRegisterFirst").item(0);
			    String username = usernameNode.getFirstChild().getNodeValue();
			    String password = passwordNode.getFirstChild().getNodeValue();
			    String isRegisterFrist = isRegisterFristNode.getFirstChild().getNodeValue();
			    accountList.put("username", username);
			    accountList.put("password", password);
			    accountList.put("isRegisterFirst", isRegisterFrist);
			}
		    }
		}
	    }
	} else {
	    return null;
	}
	return accountList;
    }

    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
	final float scale = context.getResources().getDisplayMetrics().density;
	// Adding 0.5 rounds to nearest: 10 dp at density 1.5 gives 15.5, truncated to 15.
	return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
	final float scale = context.getResources().getDisplayMetrics().density;
	// 100 px at density 1.5 gives 66.67 + 0.5, which truncates to 67.
	return (int) (pxValue / scale + 0.5f);
    }

	/**
	 * Null, "", "null" and all-whitespace strings are blank; " null" is not, because its first
	 * non-whitespace character ends the check.
	 */
	public static boolean isBlank(final String s){
		if( s == null )
			return true;
		final int len = s.length();
		if( len != 0 && !s.equals("null") ) {
			for (int i = 0; i < len; ++i) {
				if ((!Character.isWhitespace(s.charAt(i)))) {
					return false;
				}
			}
		} else
			return true;

		return true;
	}

	public static boolean isEmpty(String s) {
		// Unlike isBlank, whitespace counts as content here, so "  " is not empty but is blank.
		return (s == null || s.length() == 0 || s.equals("null"));
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}
}
