package com.sybelor.whatshide.MsgReceiver;

import android.content.Context;

import com.sybelor.whatshide.Contact.Contact;
import com.sybelor.whatshide.Main.MainActivity;
import com.sybelor.whatshide.Sql.NotificationObject;
import com.sybelor.whatshide.Sql.SqlDb;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the main list at one row per conversation, newest first, and mirrors new messages into the
 * chat that is open. State is static, so every instance shares it.
 */
public class MsgReceiver {

	/**
	 * 
	 * <br> <br>Whatshide
	 * <br>#Proyect: Whatshide
	 * <br>#Package: com.sybelor.whatshide
	 * <br>#Class: MsgReceiver
	 * <br>
	 * <br>#This class manages message receiving (Only in hidden mode).
	 *   
	**/
	 
	/**  Option to know whether a chat is visible  */
	public static boolean contactOpened = false;

	/**  Contact opened  */
	public static String contactOpenedText;

	/**  Context  */
	static Context ctx;

	/**
	 * 
	 * Singleton
	**/
	private static MsgReceiver _instance = null;
	/**
	 * Only the first call builds the instance. Later calls return it without touching ctx, though
	 * the public constructor still overwrites the static ctx.
	 */
	public static synchronized MsgReceiver getInstance(Context context)
	{
		if (_instance == null)
		{
			_instance = new MsgReceiver(context);
		}
		return _instance;
	}

	/**
	 * Update the context.
	 * 
	 * @param context
	**/
	public MsgReceiver(Context context) {
		super();
		ctx = context;
	}

	/**
	 * Add Message to list
	 * 
	 * @param no
	**/
	public static void addMessage(NotificationObject no){
		String Sender = null;
		Contact contact = new Contact();
		
		// Group messages are keyed by group name, others by sender. The same key is used for
		// realTimeList below.
		if (no.getisGroup() == 1){
			Sender = no.getNotificationGroup();
		}else{
			Sender = no.getNotificationSender();
		}
	
		final LinkedHashMap<String,NotificationObject> realTimeList;
			
		SqlDb.getInstance(ctx);
		realTimeList = SqlDb.realTimeList;
			
			// A message is appended to the open chat only when that chat's title is its key.
			if(contactOpened == true){
				if (no.getisGroup() == 1){
					if (contactOpenedText.equals(no.getNotificationGroup())){
						Contact.lva.add(no);
						Contact.lva.notifyDataSetChanged();
						contact.CallScrollBottom();
					}
				}else{
					if (contactOpenedText.equals(no.getNotificationSender())){
						Contact.lva.add(no);
						Contact.lva.notifyDataSetChanged();
						contact.CallScrollBottom();
					}
				}
				Contact.scroll.setSelection(Contact.scroll.getCount() - 1);
			}

			// Drops the previous row for this conversation.
			for (Map.Entry<String, NotificationObject> e : realTimeList.entrySet())
			{
				if (Sender.equals(e.getKey())){
					MainActivity.lva.remove(e.getValue());
				}
			}
			SqlDb.getInstance(ctx);
			// put replaces the stored entry for the key, and insert at 0 puts the newest message
			// on top.
			SqlDb.realTimeList.put(Sender, no);
			MainActivity.lva.insert(no, 0);
			MainActivity.lva.notifyDataSetChanged();
	}	   
}
