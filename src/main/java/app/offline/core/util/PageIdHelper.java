/*
 * Offers static helpers that resolve a MAC address, or a long converted to one, to an id through
 * the SDK's MAC registry. Both lookups return -1 on failure, which callers treat as no id. It also
 * provides a cell ordering: newest first, then stronger signal, then higher technology code.
 */
package app.offline.core.util;

import d.a.c.o.SdkContext;
import logging.Log;
import d.a.c.o.model.cell.Cell;
import d.a.c.o.model.cell.CellCdma;
import d.a.c.o.model.cell.CellGsm;
import d.a.c.o.model.cell.CellLte;
import d.a.c.o.model.cell.CellNr;
import d.a.c.o.model.cell.CellWcdma;
import app.wifi.model.WifiInfo;
import d.a.c.o.util.LocationStrings;

import java.util.Comparator;

public class PageIdHelper {
    // The instance created here is not kept.
    static {
        new PageOrderComparator();
    }

    public static long toRemoteId(long l) {
        String mac = WifiInfo.longToMac(l);
        try {
            // Any lookup failure is reported and turned into -1 instead of being thrown.
            return SdkContext.getMacRegistry().lookupId(mac);
        } catch (Throwable th) {
            Log.reportException(th);
            return -1L;
        }
    }

    public static int normalizeCode(int i) {
        if (i == 99) {
            // Maps the unknown-strength value 99 to -999 so unknown cells sort after every real
            // reading.
            return -999;
        }
        return i;
    }

    public static int typeCode(Cell cell) {
        if (cell instanceof CellLte) {
            return 3;
        }
        if (cell instanceof CellWcdma) {
            return 4;
        }
        if (cell instanceof CellGsm) {
            return 1;
        }
        if (cell instanceof CellCdma) {
            return 2;
        }
        // Codes: GSM 1, CDMA 2, LTE 3, WCDMA 4, NR 5, any other type 0.
        return cell instanceof CellNr ? 5 : 0;
    }

    public static long toRemoteId(String mac) {
        // An empty MAC gives -1 without consulting the registry.
        if (!LocationStrings.isEmpty(mac)) {
            try {
                return SdkContext.getMacRegistry().lookupId(mac);
            } catch (Throwable th) {
                Log.reportException(th);
                return -1L;
            }
        }
        return -1L;
    }

    public static class PageOrderComparator implements Comparator<Cell> {
        public PageOrderComparator() {
        }

        public int compare(Cell a, Cell b) {
            // `b` is compared against `a` at each step, so every key sorts in descending order.
            int order = Long.compare(b.lastUpdateUtcMillis, a.lastUpdateUtcMillis);
            if (order == 0) {
                order = Integer.compare(PageIdHelper.normalizeCode(b.signalStrength), PageIdHelper.normalizeCode(a.signalStrength));
            }
            return order == 0 ? Integer.compare(PageIdHelper.typeCode(b), PageIdHelper.typeCode(a)) : order;
        }
    }
}
