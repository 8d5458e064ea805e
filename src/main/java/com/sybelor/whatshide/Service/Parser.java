/*
 * Extracts WhatsApp messages from a notification's expanded view by reading the RemoteViews'
 * private "mActions" list through reflection and replaying each action from a parcel. For every
 * setText action, the title view decides what kind of chat it is and the other text views supply
 * sender and message. Each complete pair is also joined, one per line, into a single text for the
 * app's own notification. The last pair parsed is stored through SqlDb and MsgReceiver unless
 * notificationIsClone matches it. The instance fields hold state between actions and are reset at
 * the start and after storing.
 */
package com.sybelor.whatshide.Service;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.sybelor.whatshide.Main.ReadContacts;
import com.sybelor.whatshide.MsgReceiver.MsgReceiver;
import com.sybelor.whatshide.MsgReceiver.myNotifications;
import com.sybelor.whatshide.Sql.NotificationObject;
import com.sybelor.whatshide.Sql.SqlDb;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class Parser {

	/**  Title Whatsapp  */
	boolean TitleMulti = false;
	/**  Title contact   */
	boolean TitleContact = false;
	/**  Title phone  */
	boolean TitlePhone = false;
	/**  Title group  */
	boolean TitleGroup = false;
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
	/**  Title id  */
	private int ID_TITLE = android.R.id.title;
	/**  Text id  */
	private int ID_TEXT;
	/**  Context  */
	Context ctx;

	/**
	 * Parser Constructor.
	 * 
	 * @param c
	**/
	public Parser(Context c){
		this.ctx = c;
		// The id of the skipped text view depends on the SDK level; setText on any other non-title
		// view is read as a message line.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			this.ID_TEXT = android.R.id.switch_widget;
		}else{
			this.ID_TEXT = android.R.id.accessibilityActionPageUp;
		}
	}

	/**
	 * Check if notification is already in the real-time list.
	 * 
	 * @param no
	**/
	public boolean notificationIsClone(NotificationObject no){
		// True when the stored entry whose key is this sender or group has the same
		// text. Only the last message per key is kept, so only a repeat of that last message
		// counts.
		boolean isClone = false;
		String Sender = null;

		final LinkedHashMap<String,NotificationObject> realTimeList;
		SqlDb.getInstance(ctx);
		realTimeList = SqlDb.realTimeList;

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

	/**
	 * Parse notification.
	 * 
	 * @param notificationPackage
	 * @param notification
	**/
	@SuppressWarnings("static-access")
	public void parse(String notificationPackage, Notification notification){

		if("com.whatsapp".toLowerCase(Locale.ENGLISH).equals(notificationPackage)){

			// Loads ReadContacts.contacts, the names used below to recognise a title as a known
			// contact.
			ReadContacts rcon = new ReadContacts(ctx);
			rcon.readContacts();

			this.bol_isGroup = false;
			this.txt_Group = null;
			this.txt_Sender = null;
			this.txt_Message = null;
			final RemoteViews views;
			final Class<?> rvClass;
			final Field field;

			/*Big notification*/
			try{
				// Without an expanded view or an "mActions" field the notification is ignored.
				views = notification.bigContentView;
				rvClass = views.getClass();

				try{
					field = rvClass.getDeclaredField("mActions");
					if (field == null){
						return;
					}else{
					}
				}catch(Exception e){
					return;
				}
			}catch(Exception e){
				return;
			}


			try{
				// The field is private, so access must be enabled before the action list can be
				// read.
				field.setAccessible(true);
				ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field.get(views);

				TitleMulti = false;
				TitleContact = false;
				TitlePhone = false;
				TitleGroup = false;

				// Clears the app notification and bigMessage, so newNotification starts from only
				// the lines gathered here.
				myNotifications.getInstance(ctx).clearNotifications();
				myNotifications.getInstance(ctx).bigMessage = null;
				String standardNotification = null;

				for (Parcelable p : actions) {
					// Each action is written to a fresh parcel and read back from position 0. The
					// finally block recycles the parcel even when a read fails or continue skips
					// the action.
					Parcel parcel = Parcel.obtain();
					try{

						p.writeToParcel(parcel, 0);
						parcel.setDataPosition(0);

						// Action tag; only actions with tag 2 are read
						int tag = parcel.readInt();
						// The read order must match how the action wrote itself: tag, view id and
						// method name, then for setText a parameter type and the CharSequence.
						// Only tag 2 is read.
						if (tag != 2) continue;

						// View ID
						int viewId = parcel.readInt();

						String methodName = parcel.readString();
						if (methodName == null) continue;

						// Save strings
						else if (methodName.equals("setText")) {
							// Parameter type
							parcel.readInt();

							CharSequence text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
							// A title containing any contact name is a known sender. Otherwise "+"
							// and spaces are removed: "+34 600 111 222" becomes "34600111222",
							// which is not all letters, so it is a phone sender, while "Familia"
							// is all letters and becomes a group. A title containing "WhatsApp"
							// marks a summary.
							if(viewId == ID_TITLE){
								//TITLE
								if (!text.toString().contains("WhatsApp")){
									for(int i = 0;i < ReadContacts.contacts.size();i++){
										if(text.toString().contains(ReadContacts.contacts.get(i))){
											TitleContact = true;
											this.txt_Sender = text.toString();
										}
									}

									if(!TitleContact){
										String compare = text.toString();
										if (compare.contains("+")){
											compare = compare.replace("+", "");
										}
										compare = compare.replaceAll(" ", "");
										if(!Pattern.matches("[a-zA-Z]+", compare)){
											TitlePhone = true;
											this.txt_Sender = text.toString();
										}else{
											TitleGroup = true;
											this.txt_Group = text.toString();
										}
									}
								}else{
									 TitleMulti = true;
								}
								
							}else if (viewId != ID_TEXT){
								//MESSAGE
								if(TitleMulti){
									// In a summary each line looks like "Ana @ Familia: hola".
									// Splitting on ": " gives sender and message, and a sender
									// containing "@" splits again on " @ " into sender "Ana" and
									// group "Familia".
									if (text.toString().contains(":")){
										String[] splSS = text.toString().split(": ");
										this.txt_Sender = splSS[0];
										this.txt_Message = splSS[1];

										if (splSS[0].contains("@")){
											String[] splSS2 = splSS[0].split(" @ ");
											bol_isGroup = true;
											this.txt_Sender = splSS2[0];
											this.txt_Group = splSS2[1];
										}else{
											bol_isGroup = false;
										}
									}

								}else if(TitleGroup){
									// In a group each line is "sender: message"; otherwise the
									// whole text is the message from the title's sender.
									bol_isGroup = true;

									if (text.toString().contains(":")){
										String[] splSS = text.toString().split(": ");
										this.txt_Sender = splSS[0];
										this.txt_Message = splSS[1];
									}
								}else{
									bol_isGroup = false;
									this.txt_Message = text.toString();
								}
							}

							// The fields keep only the latest pair, while standardNotification
							// gains one line per pair, for example "Familia@ Ana: hola" for a
							// group.
							if (this.txt_Sender != null && this.txt_Message != null){
								if (standardNotification == null){
									if (this.bol_isGroup){
										standardNotification = this.txt_Group + "@ " + this.txt_Sender + ": " + this.txt_Message;
									}else{
										standardNotification = this.txt_Sender + ": " + this.txt_Message;
									}
								}else{
									if (this.bol_isGroup){
										standardNotification = standardNotification + "\n" + this.txt_Group + "@ " + this.txt_Sender + ": " + this.txt_Message;
									}else{
										standardNotification = standardNotification + "\n" + this.txt_Sender + ": " + this.txt_Message;
									}
								}
							}
						}

					}catch(Exception e){

					}finally{
						parcel.recycle();
					}
				}

				SharedPreferences prefs = ctx.getSharedPreferences("com.sybelor.whatshide", Context.MODE_PRIVATE);
				Boolean notifications = prefs.getBoolean("notifications", false);
				// Posted only when the "notifications" preference is on and the app is not open.
				if(notifications){
					if(!myNotifications.getInstance(ctx).appOpen){
						myNotifications.getInstance(ctx).newNotification("WhatsHide", standardNotification);
					}
				}

				if (this.txt_Sender != null && this.txt_Message != null){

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

					// A repeat of the last stored text for the same sender or group is not saved
					// again.
					if(!notificationIsClone(no)){
						SqlDb.getInstance(ctx).addNotification(no);
						MsgReceiver.getInstance(ctx);
						MsgReceiver.addMessage(no);
					}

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
