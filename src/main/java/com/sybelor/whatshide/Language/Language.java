/*
 * Loads localized UI strings into public static fields, chosen from the device's default language.
 * setLanguage picks a string-array resource and a "&hl=" suffix by matching the language code. It
 * then copies array entries into the statics by fixed index and fills msgStringCheck through
 * ObtainsMsgString. Because the fields are static, every instance and every reader shares them,
 * and they stay null until setLanguage has run once.
 */
package com.sybelor.whatshide.Language;

import android.content.Context;

import com.sybelor.whatshide.R;

import java.util.Locale;

public class Language {

	/**
	 * Context used only to reach the app's resources; any Context works, even though the field is
	 * named activity.
	 */
	Context activity;
	
	/**
	 * Each of these statics is filled from a fixed index of the chosen string array, so the order
	 * of the resource arrays must match the assignments in setLanguage.
	 */
	public static String ok;
	public static String cancel;
	public static String deleteallmsgs;
	public static String deletecontactmessages;
	public static String deletegroupmessages;
	public static String sharealert1;
	public static String sharealert2;
	public static String sharealert3;
	public static String sharecaption;
	public static String shareminidescription;
	public static String sharedescription;
	public static String loadmoremessages;
	public static String yesterday;
	public static String update;
	public static String nomessages;
	public static String next;
	public static String finalize;
	public static String wizard_title;
	public static String wizard_notifications_text;
	public static String wizard_accessibility_text;
	public static String wizard_notifications_check;
	public static String settings;
	public static String share;
	public static String wizard_tts_text;
	public static String wizard_tts_disable;
	public static String wizard_tts_disable_enable;
	public static String wizard_tts_disable_enable_button;
	public static String rate;
	public static String like;
	
	/**
	 * Localized phrase from ObtainsMsgString, set again on each setLanguage call.
	 */
	public static String msgStringCheck;
	
	/**
	 * Query-string fragment such as "&hl=de", chosen together with the array; it keeps the
	 * language's own code even where the English array is used.
	 */
	public static String lngExtension;
	
	public Language(Context activity) {
		this.activity = activity;
	}
	
	/**
	 * Branches are tested in order with contains rather than equals, so the first matching pair
	 * wins, and a three-letter code that holds one of these pairs also matches. Each branch sets
	 * three things together: the array, the suffix and sharedescription.
	 */
	public void setLanguage() {
		
		String[] arrayLng = null;
		String df = "";
		try {
			// getLanguage returns a lowercase code, such as "es" for a Spanish locale, which then
			// takes the first branch.
			df = Locale.getDefault().getLanguage();
			
			if(df.contains("es")) {
				arrayLng = activity.getResources().getStringArray(R.array.espanol);
				lngExtension = "&hl=es";
				// Index 10 is read here rather than in the bulk copy below, because some languages
				// replace it with a literal sentence.
				sharedescription = arrayLng[10];
			}else if(df.contains("ca")) {
				// Catalan reuses the Spanish array and the Spanish "&hl=es" suffix rather than a
				// code of its own.
				arrayLng = activity.getResources().getStringArray(R.array.espanol);
				lngExtension = "&hl=es";
				sharedescription = arrayLng[10];
			}
			else if(df.contains("en")) {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=en";
				sharedescription = arrayLng[10];
			}else if(df.contains("fr")) {
				// From here down, each language keeps the English array for all other strings but
				// gets its own suffix and a literal share description, so only sharedescription is
				// translated.
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=fr";
				sharedescription = "Nouveau WhatsHide, avec WhatsHide vous pourrez lire vos conversations de WhatsApp complètement en secret, sans que vos contacts sachent que vous êtes connectés et sans que le check bleu apparaisse en lisant les messages!";
			}else if(df.contains("de")) {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=de";
				sharedescription = "New WhatsHide, mit WhatsHide Sie Nachrichten von WhatsApp zu lesen, so vollständig verborgen, ohne andere zu informieren, wenn angeschlossen und deaktivieren Sie die Doppel blauen checke, um Nachrichten zu lesen.";
			}else if(df.contains("it")) {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=it";
				sharedescription = "New WhatsHide, con WhatsHide è possibile leggere i messaggi di WhatsApp, così completamente nascosto, senza lasciare che gli altri sanno quando è collegato e disabilitare il doppio checke blu per leggere i messaggi.";
			}else if(df.contains("ru")) {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=ru";
				sharedescription = "Новый WhatsHide,с WhatsHide вы можете читать ваши сообщения WhatsApp,полностью скрытно,не давая другим знать при подключении,и отключить двойной синий контро- читать сообщения";
			}else if(df.contains("nl")) {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=nl";
				sharedescription = "Nieuwe WhatsHide,met WhatsHide u uw berichten kunt lezen WhatsApp,helemaal verborgen manier,zonder anderen te laten weten wanneer deze is aangesloten,en uitschakelen van de dubbele blauwe checke om berichten te lezen";
			}else if(df.contains("th")) {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=th";
				sharedescription = "ใหม่ WhatsHide,กับ WhatsHide คุณสามารถอ่านข้อความของคุณ WhatsApp,ลักษณะปกปิดโดยสิ้นเชิง,โดยไม่ต้องให้คนอื่นรู้ว่าเมื่อเชื่อมต่อ,และปิดการใช้ checke สีฟ้าคู่ในการอ่านข้อความ";
			}else if(df.contains("zh")) {
			    arrayLng = activity.getResources().getStringArray(R.array.english);
			    lngExtension = "&hl=zh";
			    sharedescription = "新WhatsHide，与WhatsHide你可以阅读的WhatsApp的消息，因此完全隐藏，而不让别人知道连接时，和禁用双蓝checke阅读邮件";
			}else if(df.contains("ar")) {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=ar";
				sharedescription = "WhatsHide الجديد, مع WhatsHide يمكنك قراءة رسائل ال WhatsApp, لذلك خفية تماما, دون السماح للآخرين بمعرفة عند الاتصال, وتعطيل مدقق مزدوج الأزرق لقراءة الرسائل";
			}else if(df.contains("ja")) {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=ja";
				sharedescription = "新WhatsHide、あなたはWhatsAppのメッセージを読むことができますWhatsHideと、そのように完全に隠された、接続したときに他の人が知っているさせることなく、とメッセージを読むために二重の青いcheckeを無効にします";
			}else if(df.contains("pt")) {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=pt";
				sharedescription = "New WhatsHide,com WhatsHide você pode ler as suas mensagens WhatsApp,forma totalmente escondida,sem deixar que os outros saibam quando conectado,e desativar a dupla checke azul para ler mensagens";
			}else if(df.contains("pl")) {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=pl";
				sharedescription = "Nowy WhatsHide,z WhatsHide można przeczytać wiadomości WhatsApp,całkowicie ukryty sposób,nie pozwalając inni wiedzą, po podłączeniu,i wyłączyć podwójną niebieską Checke czytać wiadomości";
			}else {
				arrayLng = activity.getResources().getStringArray(R.array.english);
				lngExtension = "&hl=en";
				sharedescription = arrayLng[10];
			}
		}catch(Exception e) {
			arrayLng = activity.getResources().getStringArray(R.array.english);
			lngExtension = "&hl=en";
			sharedescription = arrayLng[10];
		}
		// Computed whichever branch ran, from a second, separate lookup of the default language.
		msgStringCheck = ObtainsMsgString();
		if(arrayLng!=null) {
			// The copy skips index 10 and reads up to index 28, so each array must hold at least
			// 29 entries or this throws ArrayIndexOutOfBoundsException.
			ok = arrayLng[0];
			cancel = arrayLng[1];
			deleteallmsgs = arrayLng[2];
			deletecontactmessages = arrayLng[3];
			deletegroupmessages = arrayLng[4];
			sharealert1 = arrayLng[5];
			sharealert2 = arrayLng[6];
			sharealert3 = arrayLng[7];
			sharecaption = arrayLng[8];
			shareminidescription = arrayLng[9];
			loadmoremessages = arrayLng[11];
			yesterday = arrayLng[12];
			update = arrayLng[13];
			nomessages = arrayLng[14];
			next = arrayLng[15];
			finalize = arrayLng[16];
			wizard_title = arrayLng[17];
			wizard_notifications_text = arrayLng[18];
			wizard_accessibility_text = arrayLng[19];
			wizard_notifications_check = arrayLng[20];
			settings = arrayLng[21];
			share = arrayLng[22];
			wizard_tts_text = arrayLng[23];
			wizard_tts_disable = arrayLng[24];
			wizard_tts_disable_enable = arrayLng[25];
			wizard_tts_disable_enable_button = arrayLng[26];
			rate = arrayLng[27];
			like = arrayLng[28];
		}
	}
	
	/**
	 * Returns a localized phrase for the default language by the same first-match-by-substring
	 * rule as setLanguage, but over a longer list in a different order, with "en" tested first.
	 * Unmatched codes get the English singular "new message". The catch is empty, so if the locale
	 * lookup throws, the method returns null because df was never reassigned.
	 */
	public String ObtainsMsgString() {
		String df = null;
		
		try {
			df = Locale.getDefault().getLanguage();
			if(df.contains("en")) {
				df = "new messages";
			}else if(df.contains("ca")) {
				df = "nous missatges";
			}else if(df.contains("cs")) {
				df = "nové zprávy";
			}else if(df.contains("da")) {
				df = "nye beskeder";
			}else if(df.contains("de")) {
				df = "neue Nachrichten";
			}else if(df.contains("es")) {
				df = "mensajes nuevos";
			}else if(df.contains("fr")) {
				df = "nouveaux messages";
			}else if(df.contains("it")) {
				df = "nuovi messaggi";
			}else if(df.contains("lv")) {
				df = "jaunas ziņas";
			}else if(df.contains("hu")) {
				df = "új üzenet";
			}else if(df.contains("nl")) {
				df = "nieuwe berichten";
			}else if(df.contains("pl")) {
				df = "nowych wiadomości";
			}else if(df.contains("pt")) {
				df = "mensagens por ler";
			}else if(df.contains("ro")) {
				df = "de mesaje noi";
			}else if(df.contains("fi")) {
				df = "uutta viestiä";
			}else if(df.contains("sv")) {
				df = "nya meddelanden";
			}else if(df.contains("vi")) {
				df = "tin nhắn mới";
			}else if(df.contains("tr")) {
				df = "yeni mesaj";
			}else if(df.contains("el")) {
				df = "νέα μηνύματα";
			}else if(df.contains("bg")) {
				df = "нови съобщения";
			}else if(df.contains("ru")) {
				df = "новых сообщения";
			}else if(df.contains("sr")) {
				df = "нове поруке";
			}else if(df.contains("uk")) {
				df = "нові повідомлення";
			}else if(df.contains("ar")) {
				df = "رسالة جديدة";
			}else if(df.contains("th")) {
				df = "ข้อความใหม่";
			}else if(df.contains("ko")) {
				df = "개의 새 메시지";
			}else if(df.contains("zh")) {
				df = "个新信息";
			}else if(df.contains("ja")) {
				df = "個新訊息";
			}else {
				df = "new message";
			}
		}catch(Exception e) {
			
		}
		
		return df;
	}
	
}
