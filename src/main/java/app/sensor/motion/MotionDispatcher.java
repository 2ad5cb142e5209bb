/*
 * Passes JSON records from MotionHost to one JsonSink. It rebuilds the 64-bit value from two int
 * halves before the mask test, and a null payload still reaches the sink as a null JSONObject.
 */
package app.sensor.motion;

import app.location.sdk.core.api.recording.JsonSink;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import d.a.c.o.util.DataFormatUtils;

import org.json.JSONObject;

public class MotionDispatcher extends ListenerEntry<JsonSink> {
   public MotionDispatcher(JsonSink listener, AppContext context) {
      super(listener, context);
   }
   
   @Override
   public void onEvent(int key, int arg1, int arg2, Object payload) {
      if (key == 1) {
         long timestamp = DataFormatUtils.packLongs(arg1, arg2);
         JSONObject jsonObject = null;
         if (payload != null) {
            jsonObject = (JSONObject)payload;
         }
         
         // Deliver only when the listener's mask covers every bit of the event.
         if ((getItem().getTimestamp() & timestamp) == timestamp) {
            getItem().onJson(timestamp, jsonObject);
         }
      }
   }
}
