/*
 * Holds the result of decoding one packet: the data type fixed at construction plus one slot per
 * payload kind. RealTimeDataParser.parse fills exactly the slot matching the type, so the other
 * slots stay null and readers should choose the field by dataType. The setters only assign and do
 * no checks.
 */
package app.garmin.realtime;

import com.garmin.device.realtime.RealTimeDataType;

public class RealTimeData {

    /**
     * Final, unlike the payload slots, which are public and can be reassigned.
     */
    public final RealTimeDataType dataType;

    /**
     * Filled through setSteps2, the one setter whose name differs from its field.
     */
    public StepsData steps;
    public PushesData pushes;
    public CaloriesData calories;
    public AscentData ascent;
    public IntensityMinutesData intensityMinutes;
    public HeartRateData heartRate;
    public StressData stress;
    public HeartRateVariabilityData heartRateVariability;
    /**
     * Unlike the other slots, this holds RealTimeAccelerometer, which carries three samples per
     * packet.
     */
    public RealTimeAccelerometer accelerometer;
    public Spo2Data spo2;
    public RespirationData respiration;
    public BodyBatteryData bodyBattery;
    public ActiveTimeData activeTime;
    public TrainingReadinessData trainingReadiness;

    public RealTimeData(RealTimeDataType dataType) {
        this.dataType =  dataType;
    }

    public void setAccelerometer(RealTimeAccelerometer accelerometer) {
        this.accelerometer = accelerometer;
    }

    public void setActiveTime(ActiveTimeData activeTime) {
        this.activeTime = activeTime;
    }

    public void setBodyBattery(BodyBatteryData bodyBattery) {
        this.bodyBattery = bodyBattery;
    }

    public void setCalories(CaloriesData calories) {
        this.calories = calories;
    }

    public void setHeartRate(HeartRateData heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeartRateVariability(HeartRateVariabilityData heartRateVariability) {
        this.heartRateVariability = heartRateVariability;
    }

    public void setIntensityMinutes(IntensityMinutesData minutes) {
        this.intensityMinutes = minutes;
    }

    public void setAscent(AscentData ascent) {
        this.ascent = ascent;
    }

    public void setPushes(PushesData pushes) {
        this.pushes = pushes;
    }

    public void setRespiration(RespirationData respiration) {
        this.respiration = respiration;
    }

    public void setSpo2(Spo2Data spo2) {
        this.spo2 = spo2;
    }

    public void setSteps2(StepsData steps) {
        this.steps = steps;
    }

    public void setStress(StressData stress) {
        this.stress = stress;
    }

    public void setTrainingReadiness(TrainingReadinessData readiness) {
        this.trainingReadiness = readiness;
    }
}
