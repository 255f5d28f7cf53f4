package hec.wqenginecore;

/**
 * Holds simulation time data for the engine: time strings, the current step and the hydraulic and
 * water quality time steps.
 */
public class WQTime
{
   protected String _startTime;         //date/time string 
   protected String _endTime;           //date/time string
   protected String _lookbackTime;      //date/time string
   protected String _currentTime;       //date/time string
   protected double _currentTimeDays;   //current time in decimal days
   protected int _currentStep;          //current step#
   /**
    * Never set in this class, so it stays 0 unless set elsewhere.
    */
   protected int _nSteps;               //number of time steps from _startTime to _endTime
   protected int _nLookbackSteps;       //number of time steps from _startTime to _lookbackTime
   protected double _deltaTinSec;        //hydraulic engine delta t
   protected double _wqDeltaTinSec;      //wq engine delta t
   /**
    * Only read here; no setter in this class keeps it in step with the two time steps.
    */
   protected int _wqStepsPerHydroStep;  //number of wq steps per hydrodynamic step

   public enum TIME_STEP_INFO
   {
      /**
       * The ids 1, 2 and 3 act as flags: 3 equals 1 and 2 together.
       */
      START_OF_STEP(1), END_OF_STEP(2), START_AND_END_OF_STEP(3);
      public final int id;

      TIME_STEP_INFO(int value)
      {
         id = value;
      }
      int id()
      {
         return id;
      }

   }

   /**
    * Fixed length of the date/time strings shared by all instances.
    */
   protected static int _dateTimeStrLen = 17;

   public void setStartTimeString( String timeIn ){ _startTime = timeIn; }
   public void setEndTimeString( String timeIn ){ _endTime = timeIn; }
   public void setLookbackTimeString( String timeIn ){ _lookbackTime = timeIn; }
   public void setCurrentTimeString( String timeIn ){ _currentTime = timeIn; }
   public void setCurrentTimeDays( double days ){ _currentTimeDays = days; }
   public void setCurrentStep( int step ){ _currentStep = step; }
   public void setDeltaTinSec( double dtSec ){ _deltaTinSec = dtSec; }
   public void setWQDeltaTinSec( double dtSec ){ _wqDeltaTinSec = dtSec; }

   public String getStartTimeString(){ return _startTime; }
   public String getEndTimeString(){ return _endTime; }
   public String getCurrentTimeString(){ return _currentTime; }
   public double getCurrentTimeDays() { return _currentTimeDays; }
   public int getCurrentStep() { return _currentStep; }
   public double getDeltaTinSec() { return _deltaTinSec; }
   public double getWQDeltaTinSec() { return _wqDeltaTinSec; }
   public int getWqStepsPerHydroStep() { return _wqStepsPerHydroStep; }

   public int getNumForecastSteps(){ return _nSteps; }
   public int getNumLookbackSteps(){ return _nLookbackSteps; }


   public static int getDateTimeStrLen(){ return _dateTimeStrLen; }
   
}
