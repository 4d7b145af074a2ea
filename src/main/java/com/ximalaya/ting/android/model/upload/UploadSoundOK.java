/*
 * Holds an upload result's size, content type, file name, ip and ids.
 */
package com.ximalaya.ting.android.model.upload;

public class UploadSoundOK {
	public  Double fileSize ;
	public  String contentType ;
	public  String fileName ;
	public  String ip ;
	public  Long id ;
	public  Long uid ;
}
