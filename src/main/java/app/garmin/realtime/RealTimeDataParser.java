/*
 * Turns a data type and raw payload into a RealTimeData by building the decoder for that type and
 * storing it in the matching slot. Null or empty input, a type without a case, and any exception
 * from a decoder all give null, so callers see null for each failure and never an exception.
 */
package app.garmin.realtime;

import com.garmin.device.realtime.RealTimeDataType;

public abstract class RealTimeDataParser {

    public static RealTimeData parse(RealTimeDataType dataType, byte[] payload) {
        // Checked before the switch, because switching on a null enum throws a
        // NullPointerException.
        if(dataType == null ||payload == null || payload.length == 0) {
            return null;
        }
        // The holder is created before decoding but returned only once a decoder succeeds.
        RealTimeData data = new RealTimeData(dataType);
        try {
            switch (dataType) {
                case ACCELEROMETER:
                    data.setAccelerometer(new RealTimeAccelerometer(payload));
                    break;
                case ACTIVE_TIME:
                    data.setActiveTime(new ActiveTimeData(payload));
                    break;
                case ASCENT:
                    data.setAscent(new AscentData(payload));
                    break;
                case BODY_BATTERY:
                    data.setBodyBattery(new BodyBatteryData(payload));
                    break;
                case CALORIES:
                    data.setCalories(new CaloriesData(payload));
                    break;
                case HEART_RATE:
                    data.setHeartRate(new HeartRateData(payload));
                    break;
                case HEART_RATE_VARIABILITY:
                    data.setHeartRateVariability(new HeartRateVariabilityData(payload));
                    break;
                case INTENSITY_MINUTES:
                    data.setIntensityMinutes(new IntensityMinutesData(payload));
                    break;
                case PUSHES:
                    data.setPushes(new PushesData(payload));
                    break;
                case RESPIRATION:
                    data.setRespiration(new RespirationData(payload));
                    break;
                case SPO2:
                    data.setSpo2(new Spo2Data(payload));
                    break;
                case STEPS:
                    data.setSteps2(new StepsData(payload));
                    break;
                case STRESS:
                    data.setStress(new StressData(payload));
                    break;
                case TRAINING_READINESS:
                    data.setTrainingReadiness(new TrainingReadinessData(payload));
                    break;
                // Types without a case here yield null instead of a holder with no slot filled.
                default:
                    return null;
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

}
