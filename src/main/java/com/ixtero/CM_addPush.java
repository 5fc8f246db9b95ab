package com.ixtero;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;

public class CM_addPush {

	String message1;

	public CM_addPush(String push,String gcm, Context context) {

		message1 = push;
	
		PushTable pushTable;
		pushTable = new PushTable(context);
		
		// If the two characters after the first double quote are "ap", gcm is stored. Otherwise
		// the text runs from two past the first colon to the next double quote, so
		// {"message":"hi, there",...} gives hi, there.
		int checker=message1.indexOf("\"")+1;
		String extractedMsg = null;
		if(message1.substring(checker, checker+2).equals("ap"))
		{
			extractedMsg=gcm;
		}
		else{
		
		int indexOf=message1.indexOf(":");
		System.out.println("indexOf:"+indexOf);
		int quoteIndex=message1.indexOf("\"", indexOf+2);
		extractedMsg = message1.substring(indexOf+2, quoteIndex);
		}
		
		Calendar cal = Calendar.getInstance();
		
		int month=0;
		System.out.println("extractedMsg before insert: "+extractedMsg);
		
		
		// Calendar.MONTH is zero-based
		month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		
		PushItems pushItem = new PushItems();
		// Stored as an unpadded month-day-year string.
		pushItem.setDate(""+month+ "-"+day+ "-"+year);
		Log.i("zz",""+month+ "-"+day+ "-"+year);
		
		pushItem.setMessage(extractedMsg);
		pushTable.open();
		pushTable.createMessage(pushItem);

		pushTable.close();

	}

}
