/*
 * Derives multipath features from C/N0 and automatic gain control. Each measurement with a known
 * AGC, meaning not Double.MAX_VALUE, scores slope*C/N0 + AGC + offset, and a negative score counts
 * as multipath. classifyMultipath uses a fixed slope of -0.75 and offset of 30 and returns a
 * label. computeStats takes the pair as an argument and returns a feature vector.
 */
package gnss.assist.fence;

import app.gnss2.GnssMeasurement;
import app.header.HeaderConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FenceStats {

    public static int classifyMultipath(List<GnssMeasurement> satelliteList) {
        if (HeaderConfig.getSdkInt() < 26)
            return 0;

        int positiveCount = 0;
        int negativeCount = 0;

        for (GnssMeasurement satellite : satelliteList) {
            if (satellite.automaticGainControlLevelDb == Double.MAX_VALUE) {
                continue;
            }
            // Example: C/N0 40 and AGC 5 give -30 + 5 + 30 = 5, counted positive, while AGC -5
            // gives -5, counted negative.
            double value = satellite.cn0DbHz * -0.75 + satellite.automaticGainControlLevelDb + 30.0;

            if (value >= 0.000000) {
                ++positiveCount;
            } else {
                ++negativeCount;
            }
        }

        int totalCount = negativeCount + positiveCount;
        if (totalCount == 0)
            return -1;

        double mulRatio = 1.0 * negativeCount / totalCount;
        // Returns 1 when at least 30% of scored satellites are negative, 0 below that, and -1 when
        // no satellite had AGC.
        return mulRatio < 0.3 ? 0 : 1;
    }

    //获得统计数据
    public static double[] computeStats(List<GnssMeasurement> satelliteList, double[] thresholdCn0Slopes) {
        // Slots 0–2 hold the top three AGC values and 3–5 the top three C/N0 values, each sorted
        // descending on its own; slot 6 is the multipath ratio, and unfilled slots stay 0.
        double[] stats = new double[7];
        ArrayList<Double> cn0List = new ArrayList<Double>();
        ArrayList<Double> agcList = new ArrayList<Double>();

        if (HeaderConfig.getSdkInt() < 26)
            return null;

        int multipathCount = 0;
        int normalCount = 0;

        for (GnssMeasurement satellite : satelliteList) {
            if (satellite.automaticGainControlLevelDb == Double.MAX_VALUE) {
                continue;
            }

            cn0List.add(satellite.cn0DbHz);
            agcList.add(satellite.automaticGainControlLevelDb);


            double value = thresholdCn0Slopes[0] * satellite.cn0DbHz + satellite.automaticGainControlLevelDb + thresholdCn0Slopes[1];

            if (value >= 0.000000) {
                normalCount++;
            } else {
                multipathCount++;
            }
        }

        //get statistic top 3 satelliteList
        Collections.sort(cn0List, Collections.reverseOrder());
        Collections.sort(agcList, Collections.reverseOrder());
        int num = cn0List.size();

        for (int ii = 0; ii < 3 && ii < num; ++ii) {
            stats[0 + ii] = agcList.get(ii);
            stats[3 + ii] = cn0List.get(ii);
        }

        //get multipath ratio
        int totalCount = multipathCount + normalCount;
        if (totalCount != 0) {
            stats[6] = 1.0 * multipathCount / totalCount;
        }

        return stats;
    }
}
