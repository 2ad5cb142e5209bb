/*
 * Reads every cell the phone's TelephonyManager reports, converts each into the SDK's Cell model
 * and keeps the valid ones as the latest reading. getPoints is the only path that produces a
 * reading. It calls toCell on each platform record, with the operator from getLabel as fallback
 * codes. It then resets the cells' ages, publishes the list in lastCells and dispatches it to
 * every registered sink. register triggers a reading right after adding a sink. The phone-type,
 * SIM-state and operator getters query the system service afresh on each call.
 */
package app.telephony;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthNr;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import app.cache.AgeTracker;
import app.hub.probe.ProbeListenerWrapper;
import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import app.location.api.track.TrackSession;
import app.location.api.track.TrackSink;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import d.a.c.o.model.cell.Cell;
import d.a.c.o.model.cell.CellCdma;
import d.a.c.o.model.cell.CellGsm;
import d.a.c.o.model.cell.CellLte;
import d.a.c.o.model.cell.CellNr;
import d.a.c.o.model.cell.CellWcdma;

/**
 * The cells the phone sees, read from its TelephonyManager: each valid GSM, CDMA, WCDMA, LTE or
 * NR cell, the one it is registered on marked main. Each reading is stamped with its age
 * (AgeTracker) and handed to the registered sinks; a new sink gets the current one.
 */
public class CellScanner extends ListenerRegistry<TrackSink> implements TrackSession {

    /**
     * getPoints replaces the whole list rather than editing it, so volatile lets readers such as
     * getRank see a complete list; empty until the first reading.
     */
    public volatile List<Cell> lastCells = new ArrayList<>();

    /**
     * Looked up on every call rather than cached, so it follows whatever context SdkContext holds;
     * every caller turns a null manager into an empty or unknown answer.
     */
    private static TelephonyManager telephony() {
        Context context = SdkContext.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public List<Cell> getPoints() {
        List<Cell> cells = new ArrayList<>();
        TelephonyManager manager = telephony();
        List<CellInfo> infos = null;
        try {
            infos = manager == null ? null : manager.getAllCellInfo();
        } catch (SecurityException e) {
            // without location permission the phone gives no cells
        }
        // With no service, no permission or a null list, cells stays empty and the steps below
        // still run: ages reset, lastCells emptied and the empty list dispatched.
        if (infos != null) {
            for (CellInfo info : infos) {
                // getLabel queries the operator again for each record; a null from toCell (unknown
                // record type) is skipped here along with invalid cells.
                Cell cell = toCell(info, getLabel());
                if (cell != null && cell.isValid()) {
                    cells.add(cell);
                }
            }
        }
        AgeTracker.getInstance().resetCell(cells);
        lastCells = cells;
        dispatch(1, cells);
        return cells;
    }

    /**
     * The first constructor argument of each Cell is whether the phone is registered on that cell.
     * operator is only read when the record gave no MCC, and must then be non-null; getPoints
     * always passes a non-null string.
     */
    public static Cell toCell(CellInfo info, String operator) {
        Cell cell;
        String mcc = null;
        String mnc = null;
        if (info instanceof CellInfoLte) {
            CellInfoLte lte = (CellInfoLte) info;
            CellLte c = new CellLte(info.isRegistered(), true);
            c.tac = lte.getCellIdentity().getTac();
            c.ci = lte.getCellIdentity().getCi();
            c.signalQuality = lte.getCellSignalStrength().getRsrq();
            c.timingAdvance = lte.getCellSignalStrength().getTimingAdvance();
            c.signalStrength = lte.getCellSignalStrength().getDbm();
            // The string MCC and MNC getters exist only from API 28, so below that mcc stays null
            // and the operator fallback below applies.
            if (Build.VERSION.SDK_INT >= 28) {
                mcc = lte.getCellIdentity().getMccString();
                mnc = lte.getCellIdentity().getMncString();
            }
            cell = c;
        } else if (info instanceof CellInfoGsm) {
            CellInfoGsm gsm = (CellInfoGsm) info;
            CellGsm c = new CellGsm(info.isRegistered(), true);
            c.lac = gsm.getCellIdentity().getLac();
            c.cid = gsm.getCellIdentity().getCid();
            c.signalStrength = gsm.getCellSignalStrength().getDbm();
            if (Build.VERSION.SDK_INT >= 28) {
                mcc = gsm.getCellIdentity().getMccString();
                mnc = gsm.getCellIdentity().getMncString();
            }
            cell = c;
        } else if (info instanceof CellInfoWcdma) {
            CellInfoWcdma wcdma = (CellInfoWcdma) info;
            CellWcdma c = new CellWcdma(info.isRegistered(), true);
            c.lac = wcdma.getCellIdentity().getLac();
            c.cid = wcdma.getCellIdentity().getCid();
            c.signalStrength = wcdma.getCellSignalStrength().getDbm();
            if (Build.VERSION.SDK_INT >= 28) {
                mcc = wcdma.getCellIdentity().getMccString();
                mnc = wcdma.getCellIdentity().getMncString();
            }
            cell = c;
        } else if (info instanceof CellInfoCdma) {
            CellInfoCdma cdma = (CellInfoCdma) info;
            CellCdma c = new CellCdma(info.isRegistered(), true);
            c.sid = cdma.getCellIdentity().getSystemId();
            c.nid = cdma.getCellIdentity().getNetworkId();
            c.bid = cdma.getCellIdentity().getBasestationId();
            c.latitude = cdma.getCellIdentity().getLatitude();
            c.longitude = cdma.getCellIdentity().getLongitude();
            c.signalStrength = cdma.getCellSignalStrength().getDbm();
            cell = c;
        } else if (Build.VERSION.SDK_INT >= 29 && info instanceof CellInfoNr) {
            CellIdentityNr identity = (CellIdentityNr) info.getCellIdentity();
            CellSignalStrengthNr signal = (CellSignalStrengthNr) info.getCellSignalStrength();
            CellNr c = new CellNr(info.isRegistered());
            c.tac = identity.getTac();
            c.nrCellIdentity = identity.getNci();
            c.pci = identity.getPci();
            c.nrarfcn = identity.getNrarfcn();
            c.ssRsrp = signal.getSsRsrp();
            c.ssSinr = signal.getSsSinr();
            c.signalStrength = signal.getDbm();
            mcc = identity.getMccString();
            mnc = identity.getMncString();
            cell = c;
        } else {
            return null;
        }
        // CDMA cells, and cells of older platforms, take the network operator's codes
        if (mcc == null && operator.length() >= 5) {
            mcc = operator.substring(0, 3);
            mnc = operator.substring(3);
        }
        cell.mcc = mcc == null ? "" : mcc;
        cell.mnc = mnc == null ? "" : mnc;
        // Both branches give milliseconds of elapsed realtime since boot; getTimeStamp is in
        // nanoseconds, hence the division.
        cell.timeStamp = Build.VERSION.SDK_INT >= 30 ? info.getTimestampMillis() : info.getTimeStamp() / 1000000L;
        cell.lastUpdateSystemMillis = SdkContext.getClock() == null ? SystemClock.elapsedRealtime() : SdkContext.getClock().now();
        // Shifts the wall clock back by the record's age: with elapsedRealtime 100000 and
        // timeStamp 98000 the cell was seen 2000 ms ago, so this is currentTimeMillis minus 2000.
        cell.lastUpdateUtcMillis = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - cell.timeStamp);
        return cell;
    }

    /** The network operator (MCC and MNC), "" without one. */
    @Override
    public String getLabel() {
        TelephonyManager manager = telephony();
        String operator = manager == null ? null : manager.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    /** The phone type (TelephonyManager.PHONE_TYPE_*). */
    @Override
    public int getCapacity() {
        TelephonyManager manager = telephony();
        return manager == null ? TelephonyManager.PHONE_TYPE_NONE : manager.getPhoneType();
    }

    /** The SIM's state (TelephonyManager.SIM_STATE_*). */
    @Override
    public int getPriority() {
        TelephonyManager manager = telephony();
        return manager == null ? TelephonyManager.SIM_STATE_UNKNOWN : manager.getSimState();
    }

    /** How many cells the last reading had. */
    @Override
    public int getRank() {
        // Reads the published list only; it does not start a new reading.
        return lastCells.size();
    }

    @Override
    public boolean isActive() {
        // Any SIM state other than ready counts as inactive, including unknown when no service is
        // available.
        return getPriority() == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public boolean register(TrackSink sink, AppContext handler) {
        boolean added = add(sink, handler);
        // Reads right away so the new sink gets a current list. The dispatch reaches every
        // registered sink, and add's result is returned whatever the reading finds.
        getPoints();
        return added;
    }

    @Override
    public boolean unregister(TrackSink sink) {
        return remove(sink);
    }

    @Override
    public void onChanged() {
    }

    @Override
    public ListenerEntry<TrackSink> createListener(TrackSink sink, AppContext context) {
        // Pairs a sink with its context in a ProbeListenerWrapper, the entry type this registry
        // keeps.
        return new ProbeListenerWrapper(sink, context);
    }
}
