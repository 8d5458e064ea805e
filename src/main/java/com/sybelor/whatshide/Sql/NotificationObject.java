/*
 * Plain holder that SqlDb writes to and reads from the notifications table, and that the list
 * adapters show through toString. Each field maps to one column (package, isgroup, grp, sender,
 * text, dtm), and dtm is kept as a Date but stored as its milliseconds.
 */
package com.sybelor.whatshide.Sql;

import java.util.Date;

/**
 * One message read from a notification. isGroup is 1 for a group message, 0 otherwise; the group
 * is set only for group messages.
 */
public class NotificationObject {

	String notificationPackage;
	int isGroup;
	String notificationGroup;
	String notificationSender;
	String notificationText;
	/**
	 * Must be set before SqlDb.addNotification, which calls getTime on it.
	 */
	Date notificationDTM;

	public String getNoficationPackage() {
		return notificationPackage;
	}

	public void setNoficationPackage(String notificationPackage) {
		this.notificationPackage = notificationPackage;
	}

	public int getisGroup() {
		return isGroup;
	}

	public void setisGroup(int isGroup) {
		this.isGroup = isGroup;
	}

	public String getNotificationGroup() {
		return notificationGroup;
	}

	public void setNotificationGroup(String notificationGroup) {
		this.notificationGroup = notificationGroup;
	}

	public String getNotificationSender() {
		return notificationSender;
	}

	public void setNotificationSender(String notificationSender) {
		this.notificationSender = notificationSender;
	}

	public String getNotificationText() {
		return notificationText;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}

	public Date getNotificationDTM() {
		return notificationDTM;
	}

	public void setNotificationDTM(Date notificationDTM) {
		this.notificationDTM = notificationDTM;
	}

	/**
	 * A list row, written as the parsers write their lines: "Sender: text", or "Group@ Sender: text"
	 * for a group message.
	 */
	@Override
	public String toString() {
		if (isGroup == 1){
			// For example, group Family, sender Ana and text hi all give "Family@ Ana: hi all"; a
			// null field prints as "null".
			return notificationGroup + "@ " + notificationSender + ": " + notificationText;
		}
		// The group is left out here even when one is set.
		return notificationSender + ": " + notificationText;
	}
}
