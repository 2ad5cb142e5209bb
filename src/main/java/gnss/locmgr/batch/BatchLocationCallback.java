/*
 * Wraps one FixSink in a listener entry and turns registry events into calls on it: type 1 carries
 * a two-element array of measurement list and clock, either possibly null, and goes to onBatch;
 * type 2 passes arg1 to onState. Other types are ignored.
 */
package gnss.locmgr.batch;

import app.location.api.gps.FixSink;
import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import logging.Log;

import java.util.List;

public class BatchLocationCallback extends ListenerEntry<FixSink> {

	public BatchLocationCallback(FixSink listener, AppContext context) {
		super(listener, context);
	}

	@Override
	public void onEvent(int type, int arg1, int arg2, Object obj) {
		switch (type) {
		case 1:
			if (obj == null) {
				return;
			}
			try {
				Object[] objs = (Object[]) obj;
				List<GnssMeasurement> measures = null;
				GnssClock clock = null;
				if (objs[0] != null) {
					measures = (List<GnssMeasurement>) objs[0];
				}

				if (objs[1] != null) {
					clock = (GnssClock) objs[1];
				}

				getItem().onBatch(measures, clock);
			} catch (Exception e) {
				Log.reportException(e);
			}
			break;
		case 2:
			getItem().onState(arg1);
			break;
		}
	}

}
