// Stand-in for the WeChat SDK's WXMediaMessage (not served by any registry): what a WeChat post
// shows (title, description, thumbnail) and what it links to (a web page or music).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
