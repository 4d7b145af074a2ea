/*
 * Lists phone contacts as rows of name and number. Each row has a right-hand text reading invited
 * or invite, which carries a NoRegisterInviteListener for that position. sendMsg2 builds an SMS
 * compose intent to the contact's number with a fixed invitation body.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

/**
 * Phone contacts who have not registered, each with an invite by SMS.
 */
public class NoRegisterAdapter extends SettingRowAdapter<NoRegisterAdapter.Contact> {

	/** A phone contact. */
	public static class Contact {
		public String name;
		public String phone;
		public boolean isInvite;
	}

	public NoRegisterAdapter(Context context, List<Contact> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Contact contact = list.get(position);
		Row row = row(convertView, contact.name + " " + contact.phone);
		// A new listener is made on every bind, so a recycled row's text always points at its
		// current position.
		row.text(contact.isInvite ? "已邀请" : "邀请").setOnClickListener(new NoRegisterInviteListener(this, position));
		return row.view;
	}

	/** Opens the SMS app with the invitation to the contact. */
	final void sendMsg2(Contact contact) {
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.phone));
			intent.putExtra("sms_body", "我在这里听声音、录声音，你也来一起听吧！");
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "您的设备不支持短信功能", Toast.LENGTH_LONG).show();
		}
	}
}
