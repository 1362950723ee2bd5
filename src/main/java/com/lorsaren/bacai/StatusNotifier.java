/*
 * Static relay that posts status messages to one shared Handler, with arg1 holding a message type
 * and obj the payload. The text methods also store the text on the static activity: into
 * subMessage when the type is 49, and into message otherwise. setHandler must run before any send,
 * and activity must be set before the text and resource methods.
 */
package com.lorsaren.bacai;

import android.os.Handler;
import android.os.Message;

public final class StatusNotifier {
   private static Handler handler;
   public static ActivityInterface activity = null;

   public static void sendMessage(int type) {
      Message message = new Message();
      message.arg1 = type;
      handler.sendMessage(message);
   }

   public static void sendStringResource(int resId, int type) {
      // The text is looked up for the activity fields, but obj carries the resource id as an
      // Integer.
      String text = activity.getString(resId);
      Message message = new Message();
      message.arg1 = type;
      message.obj = Integer.valueOf(resId);
      if(type == 49) {
         activity.subMessage = text;
      } else {
         activity.message = text;
      }

      handler.sendMessage(message);
   }

   public static void setHandler(Handler newHandler) {
      handler = newHandler;
   }

   public static void sendObject(Object obj, int type) {
      Message message = new Message();
      message.arg1 = type;
      message.obj = obj;
      handler.sendMessage(message);
   }

   /**
    * Always sends type 0 and always writes message, never subMessage.
    */
   public static void sendText(String text) {
      activity.message = text;
      Message message = new Message();
      message.arg1 = 0;
      message.obj = text;
      handler.sendMessage(message);
   }

   public static void sendTextWithType(String text, int type) {
      Message message = new Message();
      message.arg1 = type;
      message.obj = text;
      if(type == 49) {
         activity.subMessage = text;
      } else {
         activity.message = text;
      }

      handler.sendMessage(message);
   }
}
