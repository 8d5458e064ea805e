/*
 * Turns a WhatsApp notification into a sender, an optional group and a message by reading the
 * title and text from the notification's extras bundle, then may post an app notification and
 * store the message. The instance fields bol_isGroup, txt_Group, txt_Sender and txt_Message hold
 * the parse state; parse resets them when it starts and again after storing. A message is stored
 * only when notificationIsClone finds no identical last text under the same key in
 * SqlDb.realTimeList. It is then saved by SqlDb and added to the visible lists by
 * MsgReceiver.addMessage.
 */
package com.sybelor.whatshide.Service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.sybelor.whatshide.Language.Language;
import com.sybelor.whatshide.MsgReceiver.MsgReceiver;
import com.sybelor.whatshide.MsgReceiver.myNotifications;
import com.sybelor.whatshide.Sql.NotificationObject;
import com.sybelor.whatshide.Sql.SqlDb;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ParseKK {

	/**  Context  */
	Context ctx;

	/**  Group or single Message  */
	boolean bol_isGroup = false;
	/**  Name of the group  */
	String txt_Group = null;
	/**  Name of the contact  */
	String txt_Sender = null;
	/**  Message text  */
	String txt_Message = null;

	/**  Constant for debug purposes  */
	String TAG = "Event Parser";

	/**  Language Instance  */
	Language language;

	@SuppressWarnings("static-access")
	public ParseKK(Context c){
		this.ctx = c;
		language = new Language(c);
	}

	/**
	 * True when the stored entry whose key is this sender or group has the same text.
	 * Only the last message per key is kept, so only a repeat of that last message counts.
	 */
	public boolean notificationIsClone(NotificationObject no){
		boolean isClone = false;
		String Sender = null;

		final LinkedHashMap<String,NotificationObject> realTimeList;
		SqlDb.getInstance(ctx);
		realTimeList = SqlDb.realTimeList;

		// Groups are keyed by group name and single chats by sender name, the same key
		// MsgReceiver.addMessage puts into realTimeList.
		if (no.getisGroup() == 1){
			Sender = no.getNotificationGroup();
		}else{
			Sender = no.getNotificationSender();
		}

		for (Map.Entry<String, NotificationObject> e : realTimeList.entrySet()){
			if (Sender.equals(e.getKey())){
				if (no.getNotificationText().equals(e.getValue().getNotificationText())){
					isClone = true;
				}
			}
		}
		return isClone;
	}

	@SuppressWarnings("static-access")
	public void parse(String notificationPackage, Notification notification){

		// Only the package "com.whatsapp" is parsed; any other package returns without touching
		// state.
		if("com.whatsapp".toLowerCase(Locale.ENGLISH).equals(notificationPackage)){

			// The title "WhatsApp" marks a summary notification, and no message text is taken from
			// it.
			boolean TitleMulti = false;
			this.bol_isGroup = false;
			this.txt_Group = null;
			this.txt_Sender = null;
			this.txt_Message = null;
			Bundle extras;
			String standardNotification;

			try{
				extras = notification.extras;
				if (extras == null){
					return;
				}else{
				}
			}catch(Exception e){
				return;
			}

			/*Basic notification*/
			try{
				standardNotification = extras.getCharSequence(Notification.EXTRA_TITLE).toString();
				if (standardNotification != null){
					if (standardNotification.equals("WhatsApp")){
						TitleMulti = true;
					}

					// A title such as "Ana @ Familia" splits on " @ " into sender "Ana" and group
					// "Familia"; any other title is a single-chat sender.
					if (standardNotification.contains("@")){
						String[] splSS = standardNotification.split(" @ ");
						bol_isGroup = true;
						this.txt_Sender = splSS[0];
						this.txt_Group = splSS[1];
					}else{
						bol_isGroup = false;
						this.txt_Sender = standardNotification;
					}

					standardNotification = null;
				}

				standardNotification = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
				if (standardNotification != null){
					boolean msgString = false;
					// The text is dropped when it contains language.msgStringCheck. For Korean the
					// whole text is checked; otherwise only the text after its first word is
					// checked.
					if(!TitleMulti){
						if(Locale.getDefault().getLanguage().compareTo("ko") == 0) {
							if (!standardNotification.contains(language.msgStringCheck)){
								msgString = false;
							}else{
								msgString = true;
							}

						}else{

							try{
								// Check the text without its first word
								String[] splSS = standardNotification.split(" ");
								String reunit = null;

								// Rejoins the words after the first with single spaces, so "Ana
								// hola amigo" gives "hola amigo". For a one-word text reunit stays
								// null, contains throws, and the catch keeps the text as a
								// message.
								for (int n = 1;n < splSS.length;n++){
									if(reunit == null){
										reunit = splSS[n];
									}else{
										reunit = reunit + " " + splSS[n];
									}
								} 

								if (!reunit.contains(language.msgStringCheck)){
									msgString = false;
								}else{
									msgString = true;
								}

							}catch(Exception e){
								msgString = false;
							}
						}
					}

					if (!TitleMulti && !msgString){
						this.txt_Message = standardNotification;
					}
				}

				// Needs both sender and message. The app notification is posted only when the
				// "notifications" preference is on and appOpen is false; group lines read
				// "Familia@ Ana: hola".
				if (this.txt_Sender != null && this.txt_Message != null){

					SharedPreferences prefs = ctx.getSharedPreferences("com.sybelor.whatshide", Context.MODE_PRIVATE);
					Boolean notifications = prefs.getBoolean("notifications", false);

					if(notifications){
						if(!myNotifications.getInstance(ctx).appOpen){
							if (this.bol_isGroup){
								myNotifications.getInstance(ctx).newNotification("WhatsHide", this.txt_Group + "@ " + this.txt_Sender + ": " + this.txt_Message);
							}else{
								myNotifications.getInstance(ctx).newNotification("WhatsHide", this.txt_Sender + ": " + this.txt_Message);
							}

						}
					}
				}
			}catch(Exception e){

			}

			// A separate try lets storing run even when building the app notification threw.
			try{
				if (this.txt_Sender != null && this.txt_Message != null){

					Log.e("LOL", this.txt_Sender + " " + this.txt_Message);
					//Db 

					NotificationObject no = new NotificationObject();
					no.setNoficationPackage(String.valueOf(notificationPackage));
					if (this.bol_isGroup){
						no.setisGroup(1);
					}else{
						no.setisGroup(0);
					}

					if (this.bol_isGroup){
						no.setNotificationGroup(String.valueOf(this.txt_Group));
					}

					no.setNotificationSender(String.valueOf(this.txt_Sender));
					no.setNotificationText(String.valueOf(this.txt_Message));
					no.setNotificationDTM(new Date());

					if(!notificationIsClone(no)){
						Log.e("LOL", "No es Clone");
						SqlDb.getInstance(ctx).addNotification(no);
						MsgReceiver.getInstance(ctx);
						MsgReceiver.addMessage(no);

					}else{
						Log.e("LOL", "Es Clone");
					}

					// Clearing the fields keeps the next parse from reusing this message.
					this.bol_isGroup = false;
					this.txt_Group = null;
					this.txt_Sender = null;
					this.txt_Message = null;
				}
			}catch(Exception e){

			}

		}
	}
}
