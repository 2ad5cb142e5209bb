/*
 * Turns raw satellite measurement events into position fixes through an external solver, and keeps
 * all working state in static fields that every call shares. locateByMode picks a sequence of
 * modes and calls computeFix repeatedly, moving to the next mode while a result comes back without
 * a location. locateFromEvents replays queued events in mode 4, and locateFromMeasurements uses
 * the solver's detect path instead. Each fix path checks the time gap and the clock discontinuity
 * count, clears earlier results, builds an epoch through GnssConverter, counts satellite systems,
 * solves, and wraps the solution in a LocationBase. Each -3/5 code adds to retryCount, and from
 * the third one resetAt rewinds the solver, the converter and the request time.
 */
package app.gnss.convert;

import d.a.c.o.SdkContext;
import gnss.model.ChannelState;
import gnss.model.GnssEpoch;
import gnss.model.SatObservation;
import app.gnss2.GnssSettings;
import app.location.LocationBase;
import logging.Log;
import app.header.HeaderConfig;
import app.logging.LogDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 网络定位算法类
 */
public class AgnssAlgo {

    /**
     * 解算结果
     */
    public static double[] solution = new double[6];

    /**
     * 初始位置
     */
    public static double[] lastPosition = new double[5];

    /**
     * 解算状态
     */
    public static ChannelState solverState = new ChannelState();

    /**
     * 上次请求时间
     */
    public static long lastRequestTime = 0;

    /**
     * 上次历元序号
     */
    public static int lastSessionId = -9999;

    /**
     * 上次解算时间
     */
    public static long lastFixTime = 0;

    /**
     * 重试次数
     */
    public static int retryCount = 0;

    /**
     * 计算卫星系统数量
     *
     * @param configArray：配置数组
     * @param satArraylist：卫星观测
     * @return 卫星系统数量
     */
    public static int countSystems(double[] configArray, ArrayList<SatObservation> satArraylist) {

        // The base count comes from the config, where slot 0 selects the case and slot 2 adjusts
        // it. For example, slot 0 = 1 with slot 2 = 0 gives 4, slot 0 = 2 gives 1, and a slot 0
        // value outside 0 to 3 keeps 3.
        int sysCount = 3;
        if (configArray[0] == 0) {
            if (configArray[2] == 1)
                sysCount = 2;
        } else if (configArray[0] == 1) {
            if (configArray[2] != 1)
                sysCount = 4;
        } else if (configArray[0] == 2) {
            sysCount = 1;
        } else if (configArray[0] == 3) {
            sysCount = 2;
        }

        HashSet<String> sysNames = new HashSet<String>();

        // Each observation is put in a bucket by the letters in its id, tested in order, so ids
        // with J or S count as G. An id with none of G, J, S, R, E or C is skipped. The set keeps
        // only distinct systems, so a base of 3 with G and C observations returns 5.
        for (SatObservation satiobs : satArraylist) {
            String sysn = satiobs.satId;
            String sys = "G";
            if (sysn.contains("G") || sysn.contains("J") || sysn.contains("S"))
                sys = "G";
            else if (sysn.contains("R"))
                sys = "R";
            else if (sysn.contains("E"))
                sys = "E";
            else if (sysn.contains("C"))
                sys = "C";
            else
                continue;
            sysNames.add(sys);
        }
        sysCount += sysNames.size();
        return sysCount;
    }

    /**
     * 获取最新解算事件
     *
     * @param measurementsEventsList 测量事件列表
     * @return 测量事件
     */
    public static GnssMeasurementsEvent getLatestEvent(List<GnssMeasurementsEvent> measurementsEventsList) {
        // Returns null for a null or empty list, otherwise the entry at the end of the list.
        GnssMeasurementsEvent latestEvent = null;
        if (measurementsEventsList == null || measurementsEventsList.size() == 0)
            return latestEvent;
        latestEvent = measurementsEventsList.get(measurementsEventsList.size() - 1);
        return latestEvent;
    }

    /**
     * 计算立即解算结果
     *
     * @param currentAlgoMode    算法模式
     * @param currentTime        计算时间
     * @param latestEvent        最新观测
     * @param latestGpsLocation  最新GPS位置
     * @param latestFuseLocation 最新融合位置
     * @param satCountChanged    卫星数量是否变化
     * @param isUsedType         立即定位类型
     * @param configArray        配置数组
     * @return 计算结果
     */
    public static FixResult computeFix(int currentAlgoMode, long currentTime, GnssMeasurementsEvent latestEvent,
                                       LocationBase latestGpsLocation, LocationBase latestFuseLocation,
                                       boolean satCountChanged, int isUsedType, double[] configArray) {

        // 检查版本
        if (HeaderConfig.getSdkInt() < 26)
            return null;
        // Every later step reads satellites and fix, so if either is missing the attempt ends with
        // null instead of a result.
        if (latestEvent == null || latestEvent.satellites == null || latestEvent.fix == null)
            return null;

        // 检查时间
        if (currentTime == lastFixTime && currentAlgoMode == 4)
            return null;
        // A repeat call at the same time is refused only in mode 4, which lets locateByMode chain
        // several modes at one timestamp. A gap over 3000 or a changed discontinuity count clears
        // the session first. After a reset lastFixTime is 0, so any currentTime above 3000 also
        // takes this path.
        if (currentTime - lastFixTime > 3000 || lastSessionId != latestEvent.fix.hardwareClockDiscontinuityCount)
            reset();

        // 更新时间
        lastFixTime = currentTime;
        // Both markers are stored before any early return below, so even a failed attempt counts
        // as the last fix for the next call's gap test.
        lastSessionId = latestEvent.fix.hardwareClockDiscontinuityCount;

        // 构建结果
        FixResult opt = new FixResult();
        // satCount is the raw measurement count, while satNum, set later, is the converted epoch's
        // count.
        opt.satCount = latestEvent.satellites.size();

        // 连接超时
        if (2 == currentAlgoMode || 3 == currentAlgoMode) {
            // Modes 2 and 3 depend on the link; an expired link records -3/3 and processing goes
            // on.
            if (!AgnssLinkManager.getInstance().checkTimeout(currentTime)) {
                opt.codes[0] = -3;
                opt.codes[1] = 3;
            }
        }

        // 更新结果
        updateSolution(latestGpsLocation, latestFuseLocation, opt, currentTime);

        // 位置为空
        if (currentAlgoMode != 0 && 4 != currentAlgoMode && lastPosition[0] == 0 && lastPosition[1] == 0 && lastPosition[2] == 0) {
            // updateSolution has just rebuilt lastPosition from a fresh GPS or fused location. In
            // modes other than 0 and 4, an all-zero position means no seed was found, and the
            // attempt stops with -3/1.
            opt.codes[0] = -3;
            opt.codes[1] = 1;
            return opt;
        }

        // 使用GPS位置作为初始位置
        if (isUsedType > 0) {
            // A positive isUsedType forces the GPS location as the seed, replacing what
            // updateSolution chose and adding accuracy and a bearing in radians. latestGpsLocation
            // must be non-null here.
            Arrays.fill(lastPosition, 0);
            lastPosition[0] = latestGpsLocation.getLatitude();
            lastPosition[1] = latestGpsLocation.getLongitude();
            lastPosition[2] = latestGpsLocation.getAltitude();
            lastPosition[3] = latestGpsLocation.getAccuracy();
            lastPosition[4] = Math.toRadians(latestGpsLocation.getBearing());
        }

        // 配置变量
        double[] recvConfigArray = {currentAlgoMode, (double) 15, (double) 0, (double) 7200, (double) 0, (double) 1, (double) 0, (double) 0};

        // 按模式配置
        if (currentAlgoMode != 0 && 4 != currentAlgoMode) {
            // Slot 0 carries the mode and the other slots hold solver defaults. Mode 1 lowers slot
            // 3 from 7200 to 1800, and modes 2 and 3 keep the defaults. Modes 0 and 4 set slots 6
            // and 7 from isUsedType: a value of 2 gives slot 6 = 1, and a value of 1 gives slot 6
            // = 2 and slot 7 = 1.
            if (1 == currentAlgoMode)
                recvConfigArray[3] = 1800;
        } else {
            recvConfigArray[5] = 1;

            // 按定位类型配置
            if (isUsedType == 2) {
                recvConfigArray[6] = 1;
            } else if (isUsedType == 1) {
                recvConfigArray[6] = 2;
                recvConfigArray[7] = 1;
            }
        }

        // 清空结果
        clearResult(opt);

        // 加入配置
        if (configArray != null) {
            // Caller values overwrite slots 1 onward and never slot 0, so the mode is kept;
            // configArray may hold at most seven values.
            for (int i = 0; i < configArray.length; i++) {
                recvConfigArray[i + 1] = configArray[i];
            }
        }

        // 构建历元
        GnssEpoch gnssEpoch = GnssConverter.convertMeasurements(latestEvent.satellites, latestEvent.fix, currentTime, retryCount < 3);
        // The converter is told whether retries remain (fewer than three); a null epoch ends the
        // attempt with -3/4.
        if (gnssEpoch == null) {
            opt.codes[0] = -3;
            opt.codes[1] = 4;

            return opt;
        }

        // 系统数
        opt.sysCount = countSystems(recvConfigArray, gnssEpoch.satObservations);
        opt.satNum = gnssEpoch.satNums;

        // 卫星数量不满足要求
        int resultCode = -1;
        // Too few satellites for the systems in play gives -4/5, skips the solver and leaves
        // resultCode at -1. For example, 5 satellites against a system count of 5 passes and 4
        // does not. Mode 4 and forced-seed calls bypass this check.
        if (opt.satNum < opt.sysCount && currentAlgoMode != 4 && isUsedType <= 0) {
            opt.codes[0] = -4;
            opt.codes[1] = 5;
        } else {

            // 填充信息
            opt.serverAddress = AgnssLinkManager.getInstance().getServerAddress();

            // 解算
            resultCode = SdkContext.getSolver().solve(gnssEpoch, latestEvent.clockTime, lastPosition, solution, opt.codes, recvConfigArray, solverState, AgnssLinkManager.getInstance().getLastResult());
        }

        // 本次解算时间
        solverState.epochTime = latestEvent.clockTime;

        // 重试累加
        if (opt.codes[0] == -3 && opt.codes[1] == 5) {
            // Each -3/5 outcome adds a retry. From the third one on, resetAt rewinds the solver,
            // the converter and lastRequestTime to the event's system time, and a status level is
            // reported.
            retryCount += 1;
            if (retryCount >= 3) {
                resetAt(latestEvent.sysTime);

                // 上报状态码
                LogDispatcher.setLevel(100727);
            }
        }
        // For forced-seed calls the reported satellite number comes from the solver state instead
        // of the epoch.
        if (isUsedType > 0)
            opt.satNum = solverState.satCount;
        // Only a solver return of 1 yields a location; every other outcome returns the codes
        // without one.
        if (resultCode != 1)
            return opt;

        double uncertSpeed = 0.0;
        double speed = 0.0;
        // The bearing always comes from solverState.phase; the other three values stay 0 unless
        // codes[1] is 1.
        double direction = solverState.phase;

        double satScore = 0.0;
        if (opt.codes[1] == 1) {
            uncertSpeed = solverState.doppler;
            speed = solverState.carrierRate;
            satScore = solverState.snr;

            // 乘以光速
            GnssConverter.mDfr0 = solverState.pseudorangeRates[4] * 2.99792458E08;
            // Element 4 of the pseudorange rates is scaled by the speed of light into the
            // converter's shared mDfr0, which is logged only on platform 8.
            if (HeaderConfig.getPlatform() == 8) {
                Log.debug("gnssalgo_core", "soft gnss provide mdfr" + ":" + GnssConverter.mDfr0);
            }
        }

        // 计算结果
        LocationBase location = new LocationBase("agnss", 13, 0);
        location.setProvider("agnss");
        // The fix time is the solver's clockBias truncated to a long. Elapsed realtime uses the
        // clock's nanoseconds from SDK 29 on, otherwise clockTime converted from ms to ns.
        location.setTimeMillis((long) solverState.clockBias);
        location.setElapsedRealtime(HeaderConfig.getSdkInt() >= 29 ? latestEvent.fix.elapsedRealtimeNanos : (latestEvent.clockTime * 1000000));
        // Longitude is solution slot 4 and latitude is slot 5; altitude is not set on this path.
        location.setLongitude(solution[4]);
        location.setLatitude(solution[5]);
        location.setBearing((float) direction);
        location.setSpeed((float) uncertSpeed);
        location.setAccuracy((float) speed);
        location.setSpeedAccuracy((float) satScore);
        location.putExtra("satelliteCount", (byte) opt.satCount);
        // The source type encodes the mode as 256 plus the mode, so mode 4 gives 260.
        location.setSourceType(256 + currentAlgoMode);
        location.putExtra("satunms", opt.satNum);
        opt.location = location;
        opt.lockCount = solverState.lockCount;
        opt.threshold = solverState.threshold;
        return opt;
    }

    /**
     * 按状态定位
     *
     * @param algoMode           算法模式
     * @param currentTime        计算时间
     * @param measurementList    测量事件列表
     * @param latestGpsLocation  最新GPS位置
     * @param latestFuseLocation 最新融合位置
     * @param satCountChanged    卫星数量是否变化
     * @return 计算结果
     */
    public static FixResult locateByMode(int algoMode, long currentTime, List<GnssMeasurementsEvent> measurementList,
                                         LocationBase latestGpsLocation, LocationBase latestFuseLocation,
                                         boolean satCountChanged) {
        // An unknown mode returns this empty result, which has no location.
        FixResult result = new FixResult();
        int runAlgoMode = 0;
        GnssMeasurementsEvent latestEvent = getLatestEvent(measurementList);
        // Each case tries modes in turn and moves on only while a non-null result lacks a
        // location. A null result, or one with a location, is returned at once. Cases 0 and 1 run
        // a single attempt after the switch.
        switch (algoMode) {
            case 0:
                runAlgoMode = 0;
                break;
            case 1:
                runAlgoMode = 1;
                break;
            case 2:

                // 立即定位
                runAlgoMode = 0;
                // Case 2 tries mode 0, then goes on to mode 1 after the switch.
                result = computeFix(runAlgoMode, currentTime, latestEvent, latestGpsLocation, latestFuseLocation, satCountChanged, 0, null);
                if (result != null && result.location == null) {
                    runAlgoMode = 1;
                } else {
                    return result;
                }
                break;
            case 3:

                // 立即定位
                runAlgoMode = 0;
                result = computeFix(runAlgoMode, currentTime, latestEvent, latestGpsLocation, latestFuseLocation, satCountChanged, 0, null);
                if (result != null && result.location == null) {
                    runAlgoMode = 1;
                } else {
                    return result;
                }
                // Case 3 tries mode 0, then mode 1, then mode 3 only if the satellite count
                // changed.
                result = computeFix(runAlgoMode, currentTime, latestEvent, latestGpsLocation, latestFuseLocation, satCountChanged, 0, null);
                if (result != null && result.location == null && satCountChanged) {
                    runAlgoMode = 3;
                } else {
                    return result;
                }
                break;
            case 4:

                // 立即定位
                runAlgoMode = 0;
                result = computeFix(runAlgoMode, currentTime, latestEvent, latestGpsLocation, latestFuseLocation, satCountChanged, 0, null);
                if (result != null && result.location == null) {
                    runAlgoMode = 1;
                } else {
                    return result;
                }
                result = computeFix(runAlgoMode, currentTime, latestEvent, latestGpsLocation, latestFuseLocation, satCountChanged, 0, null);
                // The empty branch goes on to mode 3, and case 4 ends with mode 2 after the
                // switch, so the order is 0, 1, 3, 2.
                if (result != null && result.location == null && satCountChanged) {
                } else {
                    return result;
                }
                result = computeFix(3, currentTime, latestEvent, latestGpsLocation, latestFuseLocation, satCountChanged, 0, null);
                if (result != null && result.location == null && satCountChanged) {
                    runAlgoMode = 2;
                } else {
                    return result;
                }
                break;
            case 5:

                // 采用历元数据
                return locateFromEvents(currentTime, measurementList, latestGpsLocation, latestFuseLocation, satCountChanged, false);
            case 6:

                // 采用历元数据
                result = locateFromEvents(currentTime, measurementList, latestGpsLocation, latestFuseLocation, satCountChanged, false);
                // Case 6 replays the events first, then tries modes 1, 3 and 2, with the last two
                // only when the satellite count changed.
                if (result != null && result.location == null) {
                } else {
                    return result;
                }
                runAlgoMode = 1;
                result = computeFix(runAlgoMode, currentTime, latestEvent, latestGpsLocation, latestFuseLocation, satCountChanged, 0, null);
                if (result != null && result.location == null && satCountChanged) {
                    runAlgoMode = 3;
                } else {
                    return result;
                }
                result = computeFix(runAlgoMode, currentTime, latestEvent, latestGpsLocation, latestFuseLocation, satCountChanged, 0, null);
                if (result != null && result.location == null && satCountChanged) {
                    runAlgoMode = 2;
                } else {
                    return result;
                }
                break;
            default:
                return result;
        }
        result = computeFix(runAlgoMode, currentTime, latestEvent, latestGpsLocation, latestFuseLocation, satCountChanged, 0, null);
        return result;
    }

    /**
     * 根据事件进行定位
     *
     * @param currentTime        计算时间
     * @param measurementList    测量事件列表
     * @param latestGpsLocation  最新GPS位置
     * @param latestFuseLocation 最新融合位置
     * @param isForeground       当前是否前台
     * @param isForce            是否强制
     * @return 计算结果
     */
    public static FixResult locateFromEvents(long currentTime, List<GnssMeasurementsEvent> measurementList,
                                             LocationBase latestGpsLocation, LocationBase latestFuseLocation,
                                             boolean isForeground, boolean isForce) {

        // 检查安卓版本
        if (HeaderConfig.getSdkInt() < 26)
            return null;

        // The result stays an empty FixResult if no event is newer than lastRequestTime. The mode
        // is fixed at 4, and satCountChanged here only flags that some event was processed.
        FixResult result = new FixResult();
        int runAlgoMode = 4;
        int satCountChanged = 0;

        // 初始位置
        Arrays.fill(lastPosition, 0);

        // 遍历历元数据列表
        for (int i = 0, lent = measurementList.size(); i < lent; i++) {
            // measurementList must be non-null. Events are walked in list order and each is solved
            // at its own sysTime, so mode 4's same-time refusal does not block them.
            GnssMeasurementsEvent pointEvent = measurementList.get(i);

            // 检查是否解算过
            if (pointEvent.sysTime <= lastRequestTime)
                continue;

            // 标记为GPS结果
            int satCount = 0;
            // Only the last event of a forced run gets isUsedType 2, which seeds from the GPS
            // location and skips the satellite check.
            if (i + 1 >= lent && isForce) {
                satCount = 2;
            }

            // 记录最后解算的事件时间
            currentTime = pointEvent.sysTime;
            // currentTime is reused to remember the last processed event's time for
            // lastRequestTime below.
            result = computeFix(runAlgoMode, pointEvent.sysTime, pointEvent, latestGpsLocation, latestFuseLocation, isForeground, satCount, null);

            // 加入解算
            satCountChanged = 1;
        }

        // With no event processed, the empty result returns untouched. If events ran but
        // solverState.channel is below 1, then a null result, a code other than -3/5, or exhausted
        // retries triggers resetAt(currentTime). A -3/5 with retries left falls through, so
        // lastRequestTime advances past the replayed events. For example, channel 0 with -3/5 and
        // retryCount 1 advances, while -4/5 resets.
        if (satCountChanged == 0 || solverState.channel < 1) {
            if (satCountChanged == 0 || solverState.channel >= 1) {
                return result;
            }
            if (result == null || result.codes[0] != -3 || result.codes[1] != 5 || retryCount >= 3) {
                resetAt(currentTime);
                return result;
            }
        }

        // 传递解算时间
        lastRequestTime = currentTime;
        return result;
    }

    /**
     * 定位事件
     *
     * @param currentTime        计算时间
     * @param measurementList    测量事件列表
     * @param configList         卫星配置列表
     * @param startTime          起始时间
     * @param latestGpsLocation  最新GPS定位
     * @param assistDistance     辅助参数
     * @return 计算结果
     */
    public static FixResult locateFromMeasurements(long currentTime, List<GnssMeasurementsEvent> measurementList, List<GnssSettings> configList,
                                                   long startTime, LocationBase latestGpsLocation, long assistDistance) {
        FixResult result = new FixResult();
        // The solver's detect call fills this array. Slot 0 is the epoch time and slot 1 the clock
        // bias, also used as the fix time. Slots 2 to 4 hold longitude, latitude and altitude, and
        // slots 5 to 8 hold bearing, accuracy, speed and speed accuracy.
        double[] elapsedRealtimeNanos = new double[9];
        GnssMeasurementsEvent latestEvent = getLatestEvent(measurementList);

        // 使用历元数据
        if (HeaderConfig.getSdkInt() >= 26) {

            // 校验数据
            if (latestEvent == null || latestEvent.satellites == null || latestEvent.fix == null) {
                if (HeaderConfig.getPlatform() == 8)
                    Log.debug("gnssalgo_core", "return1");
                return null;
            }

            // Unlike computeFix, this path refuses any repeat at the same currentTime, whatever
            // the mode.
            if (currentTime == lastFixTime) {

                if (HeaderConfig.getPlatform() == 8)
                    Log.debug("gnssalgo_core", "return2");

                return null;
            }
            // The same gap and session rules as computeFix apply: a gap over 3000 or a changed
            // discontinuity count resets the session.
            if (currentTime - lastFixTime > 3000 || lastSessionId != latestEvent.fix.hardwareClockDiscontinuityCount)
                reset();

            // 存储更新
            lastFixTime = currentTime;
            lastSessionId = latestEvent.fix.hardwareClockDiscontinuityCount;

            result.satCount = latestEvent.satellites.size();

            // These mode 0 defaults are used here only for countSystems, which gives a base of 3;
            // this path applies no satellite count threshold.
            double[] condition = {0.0, 15.0, 0.0, 7200.0, 0.0, 1.0, 0.0, 0.0};

            // 清空结果
            clearResult(result);

            // 构造历元
            GnssEpoch gnssEpoch = GnssConverter.convertMeasurements(latestEvent.satellites, latestEvent.fix, currentTime, retryCount < 3);
            if (gnssEpoch == null) {
                result.codes[0] = -3;
                result.codes[1] = 4;

                if (HeaderConfig.getPlatform() == 8)
                    Log.debug("gnssalgo_core", "return aGnssAlgoInfo1");

                return result;
            }

            // 计算卫星系统数量
            result.sysCount = countSystems(condition, gnssEpoch.satObservations);
            result.satNum = gnssEpoch.satNums;

            // 解算
            int resultCode = SdkContext.getSolver().detect(gnssEpoch, latestEvent.clockTime, configList, startTime, latestGpsLocation, assistDistance, result.codes, elapsedRealtimeNanos);

            if (HeaderConfig.getPlatform() == 8)
                Log.debug("gnssalgo_core", "detect" + ":" + resultCode);

            // Retries are counted the same way as in computeFix.
            if (result.codes[0] == -3 && result.codes[1] == 5) {
                retryCount += 1;
                if (retryCount >= 3) {
                    resetAt(latestEvent.sysTime);

                    // 上报状态码
                    LogDispatcher.setLevel(100727);
                }
            }

            if (resultCode != 1) {
                if (HeaderConfig.getPlatform() == 8)
                    Log.debug("gnssalgo_core", "return aGnssAlgoInfo2");
                return result;
            }

            // 历元时间
            solverState.epochTime = (long) elapsedRealtimeNanos[0];
            // The detect output is copied into the shared solver state, so later readers see this
            // epoch's time and clock bias.
            solverState.clockBias = elapsedRealtimeNanos[1];

            // 定位信息
            LocationBase location = new LocationBase("agnss", 13, 0);
            location.setProvider("agnss");
            location.setTimeMillis((long) elapsedRealtimeNanos[1]);
            location.setElapsedRealtime(HeaderConfig.getSdkInt() >= 29
                    ? latestEvent.fix.elapsedRealtimeNanos
                    : (latestEvent.clockTime * 1000000));
            location.setLongitude(elapsedRealtimeNanos[2]);
            location.setLatitude(elapsedRealtimeNanos[3]);
            location.setAltitude(elapsedRealtimeNanos[4]);
            location.setBearing((float) elapsedRealtimeNanos[5]);
            location.setAccuracy((float) elapsedRealtimeNanos[6]);
            location.setSpeed((float) elapsedRealtimeNanos[7]);
            location.setSpeedAccuracy((float) elapsedRealtimeNanos[8]);

            // 结果记录
            location.putExtra("satelliteCount", (byte) result.satCount);
            // The fixed source type 261 is distinct from computeFix's 256 plus mode.
            location.setSourceType(261);
            location.putExtra("satunms", result.satNum);

            // 记录
            result.location = location;
            // threshold is not copied on this path.
            result.lockCount = solverState.lockCount;

            if (HeaderConfig.getPlatform() == 8)
                Log.debug("gnssalgo_core", "return aGnssAlgoInfo3");

            return result;
        }

        if (HeaderConfig.getPlatform() == 8)
            Log.debug("gnssalgo_core", "return1");
        return null;
    }

    /**
     * 复位全局变量
     */
    public static void reset() {
        // Clearing both markers makes the next fix call treat its epoch as a new session, and
        // resetAt(0) sets lastRequestTime to 1.
        lastSessionId = -9999;
        lastFixTime = 0;
        resetAt(0); // 清除解算状态
    }

    /**
     * 上传错误码
     *
     * @param errCode          错误代码
     * @param isAGnssRequested 是否网络请求
     */
    public static void reportCode(int errCode, boolean isAGnssRequested) {
        // The level is the base plus errCode, so errCode 3 with a request gives 100550.
        int baseCode = 100525;
        if (isAGnssRequested) {
            baseCode = 100547;
        }
        LogDispatcher.setLevel(baseCode + errCode);
    }

    /**
     * 重置算法入口
     *
     * @param epoch 历元数
     */
    public static void resetAt(long epoch) {
        // locateFromEvents afterwards skips events with sysTime up to epoch + 1, since it skips
        // times at or below lastRequestTime.
        lastRequestTime = epoch + 1;

        // 算法复位
        SdkContext.getSolver().reset();
        GnssConverter.reset();
    }

    /**
     * 清空结果
     *
     * @param result 计算结果
     */
    public static void clearResult(FixResult result) {
        // Zeros the shared solution and solver state as well as the result's codes; each fix path
        // calls this before converting.
        Arrays.fill(solution, 0);
        solverState.reset();
        Arrays.fill(result.codes, 0);
        result.lockCount = -1;
    }

    /**
     * 更新解结果
     *
     * @param latestGpsLocation  最新GPS定位
     * @param latestFuseLocation 最新融合定位
     * @param result             计算结果
     * @param currentTime        当前时间
     */
    public static void updateSolution(LocationBase latestGpsLocation, LocationBase latestFuseLocation, FixResult result, long currentTime) {

        // 选择可用的位置
        int isUsedType = -1;
        // Tries GPS then fused within 20000, then GPS then fused within 600000. For example, GPS
        // 30000 old and fused 10000 old picks fused (1), and both 700000 old leaves -1.
        int cellTimeout = 20000;
        int pipeTimeout = 600000;
        if (isFresh(latestGpsLocation, cellTimeout, currentTime)) {
            isUsedType = 0;
        } else if (isFresh(latestFuseLocation, cellTimeout, currentTime)) {
            isUsedType = 1;
        } else if (isFresh(latestGpsLocation, pipeTimeout, currentTime)) {
            isUsedType = 0;
        } else if (isFresh(latestFuseLocation, pipeTimeout, currentTime)) {
            isUsedType = 1;
        }
        // The seed is cleared first, so with no usable location lastPosition stays zero; only
        // latitude, longitude and altitude are filled.
        Arrays.fill(lastPosition, 0);
        if (isUsedType == 0) {
            lastPosition[0] = latestGpsLocation.getLatitude();
            lastPosition[1] = latestGpsLocation.getLongitude();
            lastPosition[2] = latestGpsLocation.getAltitude();
        } else if (isUsedType == 1) {
            lastPosition[0] = latestFuseLocation.getLatitude();
            lastPosition[1] = latestFuseLocation.getLongitude();
            lastPosition[2] = latestFuseLocation.getAltitude();
        }
        // mode records which source seeded the position: 0 for GPS, 1 for fused and -1 for none.
        result.mode = isUsedType;

    }

    /**
     * 上传错误
     *
     * @param code 计算代码
     */
    public static void reportError(int[] code) {
        int baseCode = 100900;
        // Packs both codes into one number as tens and units of their absolute values, so {-3, 5}
        // gives 35 and level 100935.
        int errCode = Math.abs(code[0]) * 10 + Math.abs(code[1]);
        LogDispatcher.setLevel(baseCode + errCode);
    }

    /**
     * 上传结果码
     *
     * @param code             结果代码
     * @param isAGnssRequested 是否请求网络
     */
    public static void reportResult(int[] code, boolean isAGnssRequested) {
        int baseCode = 100300;
        // Uses the same packing as reportError: {-4, 5} gives 45, reported as 100345, or 100445
        // when a network request was made.
        int resultCode = Math.abs(code[0]) * 10 + Math.abs(code[1]);
        if (isAGnssRequested) {
            baseCode = 100400;
        }
        LogDispatcher.setLevel(baseCode + resultCode);
    }

    /**
     * 定位结果是否可用
     *
     * @param location    定位结果
     * @param maxAge      有效时长
     * @param currentTime 当前时间
     * @return 是否可用
     */
    public static boolean isFresh(LocationBase location, long maxAge, long currentTime) {
        if (location == null)
            return false;
        // A 0/0 coordinate counts as no location, and an age exactly equal to maxAge still counts
        // as fresh.
        if (location.getLatitude() == 0 && location.getLongitude() == 0)
            return false;
        if (currentTime - location.getTimeMillis() > maxAge)
            return false;
        return true;
    }

    /**
     * 是否可恢复的错误
     *
     * @param code 错误码
     * @return 是否可恢复
     */
    public static boolean isRecoverable(int[] code) {
        // Only these three code pairs count as recoverable.
        if (code[0] == -2 && code[1] == 1)
            return true;
        if (code[0] == -3 && code[1] == 2)
            return true;
        if (code[0] == -9 && code[1] == 1)
            return true;
        return false;
    }

    /**
     * 包含错误
     *
     * @param code 计算代码
     * @return 是否包含错误
     */
    public static boolean hasError(int[] code) {
        // Any negative first code is an error, whatever the second code is.
        return code[0] < 0;
    }

}
