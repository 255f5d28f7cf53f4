package hec.wqenginecore;

import hec.data.UnitsConversionException;
import hec.heclib.util.HecTime;

import rma.util.RMAConst;

public class ConversionUtils
{

    /**
     * The factor that turns pascals into atmospheres: 101325 Pa times this gives about 1.0.
     */
    private static final double PA_TO_ATM = 9.8692316931427e-06;
    private static final double SEC_PER_DAY = 86400;
    private static final double CALORIE_TO_JOULE = 4.1868; 
    /**
     * One knot is 1852 m per hour, so about 0.5144 m/s.
     */
    private static final double KNOTS_TO_MPS = 1852.0d / 3600.0d;
    private static final double MPH_TO_MPS = 0.44704d;
    
    /**
     * Solar constant in W/m2, used to scale the top-of-atmosphere radiation.
     */
    private static final double SOLAR_CONSTANT = 1361.0d;
    private static final double DEFAULT_ATTENUATION_CONSTANT = 0.04d;

    /**
     * Converts in place; invalid values (as judged by RMAConst) are left unchanged. 1 MJ/m2/day is
     * 1e6/86400, about 11.574 W/m2.
     */
    public static void convertMJPerM2PerDayToWPerM2(double[] dataValues) throws UnitsConversionException
    {
        double megaJ2Joule=1e6;
        double convFactor=megaJ2Joule/SEC_PER_DAY;
        for(int i=0;i<dataValues.length;i++)
        {
            if(RMAConst.isValidValue(dataValues[i]))
            {
                dataValues[i] = convFactor*dataValues[i];
            }
        }
    }
    /**
     * Convert cal/cm2/dy to watt/m2
     */
    public static void convertCalPerCm2PerDayToWattPerM2(double[] dataValues) throws UnitsConversionException
    {
        double sqmeters2sqcms = 10000.0d;
        // 1 cal/cm2/day is 4.1868 * 10000 / 86400, about 0.4846 W/m2.
        double convFactor = CALORIE_TO_JOULE * sqmeters2sqcms / SEC_PER_DAY;
        for (int i = 0; i < dataValues.length; i++)
        {
            if (RMAConst.isValidValue(dataValues[i]))
                dataValues[i] = convFactor * dataValues[i];
        }
    }

    /**
     * Converts humidity data to water vapor pressure if the values are not
     * already in that form.
     *
     * @param relHumidityData the data to convert containing humidity values
     * @param airTempData the data containing air temperature values
     * @param units
     * @throws hec.data.UnitsConversionException
     */
    public static void convertRHandTempToMb(double[] relHumidityData, boolean isRHConstantData,
            double[] airTempData, boolean isAirTConstantData,
            String units) throws UnitsConversionException
    {
        if (isRHConstantData)
        {
            if (isAirTConstantData)
            { // both rel hum and air temp are constants
                convertRHandTempToMb(relHumidityData, airTempData, units);
            }
            else
            { // rel hum is constant, but air temp varies
                double[] vapourPressure = convertRHandTempToMb(relHumidityData[0], airTempData, units);
                System.arraycopy(vapourPressure, 0, relHumidityData, 0, Math.min(relHumidityData.length, vapourPressure.length));
            }
        }
        else if (isAirTConstantData)
            // rel hum varies, but air temp is constant
            convertRHandTempToMb(relHumidityData, airTempData[0], units);
        else // both rel hum and air temp vary
            convertRHandTempToMb(relHumidityData, airTempData, units);

    }

    /**
     * Converts humidity data to water vapor pressure if the values are not
     * already in that form.
     *
     * @param relHumidityData the data to convert containing humidity values
     * @param airTempData the data containing air temperature values
     * @param units
     * @throws hec.data.UnitsConversionException
     */
    public static void convertRHandTempToMb(double[] relHumidityData, double[] airTempData,
            String units) throws UnitsConversionException
    {
        // The airTempData array must be at least as long as relHumidityData.
        for (int i = 0; i < relHumidityData.length; i++)
        {
            if (RMAConst.isValidValue(relHumidityData[i]))
                relHumidityData[i] = rhAndTempToMb(relHumidityData[i], airTempData[i], units);
        }
    }

    /**
     * Converts humidity data to water vapor pressure with a single temperature value if the values are not
     * already in that form.
     *
     * @param relHumidityData the data to convert containing humidity values
     * @param airTempData the air temperature value
     * @param units
     * @throws hec.data.UnitsConversionException
     */
    public static void convertRHandTempToMb(double[] relHumidityData, double airTempData,
            String units) throws UnitsConversionException
    {
        for (int i = 0; i < relHumidityData.length; i++)
        {
            if (RMAConst.isValidValue(relHumidityData[i]))
                relHumidityData[i] = rhAndTempToMb(relHumidityData[i], airTempData, units);
        }
    }

    /**
     * Converts humidity data to water vapor pressure with a single humidity value if the values are not
     * already in that form.
     *
     * @param relHumidityData the humidity value
     * @param airTempData the data containing air temperature values
     * @param units
     * @throws hec.data.UnitsConversionException
     */
    public static double[] convertRHandTempToMb(double relHumidityData, double[] airTempData, String units)
            throws UnitsConversionException
    {
        // Invalid temperatures are copied through unchanged, so those slots keep their invalid
        // markers.
        double dataValues[] = new double[airTempData.length];
        for (int i = 0; i < airTempData.length; i++)
        {
            if (RMAConst.isValidValue(airTempData[i]))
                dataValues[i] = rhAndTempToMb(relHumidityData, airTempData[i], units);
            else
                dataValues[i] = airTempData[i];
        }
        return dataValues;
    }

    /**
     * Takes an array of temperature values (in deg C) and replaces them with
     * saturated water vapor pressure values in mb.
     *
     * @param airTemp data to convert to mb
     */
    public static void airTempToSatVapPresMb(double[] airTemp)
    {
        for (int i = 0; i < airTemp.length; i++)
        {
            if (RMAConst.isValidValue(airTemp[i]))
                airTemp[i] = esat(airTemp[i]);
        }
    }

    /**
     * Compute the saturated vapor pressure of a mass of air at a given
     * temperature
     *
     * @param temp temperature of air in degrees Celsius
     * @return saturated vapor pressure in mb
     */
    private static double esat(double temp)
    {
        // Magnus-type formula; 0 C gives 6.11 mb and 20 C gives about 23.4 mb.
        return 6.11 * Math.pow(10.0, (7.5 * temp / (237.3 + temp)));
    }

    /**
     * Converts between relative humidity or wet bulb temperature and water vapor pressure
     *
     * @param rh relative humidity
     * @param airt air temperature
     * @return water vapor pressure
     */
    public static double rhAndTempToMb(double rh, double airt, String units) throws UnitsConversionException
    {
        // Which formula is used depends on the units text. Relative humidity in percent is scaled
        // by saturation pressure, so 50% at 20 C gives about 11.7 mb.
        if (units.contains("Relative") || units.contains("RH") || units.contains("%"))
            return (rh / 100.0 * esat(airt));
        else if (units.contains("Wetbulb"))
        { // Wet Bulb Temperature and temperature both in deg C
            // In the wet-bulb case rh holds the wet-bulb temperature, not a percentage.
            double e = esat(rh), // Saturation vapor pressure at rh in mb
            L = 0.00066 * (1.0 + 0.00115 * rh);// psychrometric factor
            double p = 1000.0; // atm pres in mb (pressure in mb)
                    return (e - L * p * (airt - rh));
        }
        // Any units text that names neither humidity form is rejected.
        throw new UnitsConversionException("Error: units string " + units + " not recognized in conversion of humidity data to water vapor pressure.");
    }

    /**
     * Compute the barometric pressure corresponding to the given elevation
     *
     * @param elevation in meters
     * @return atmospheric pressure in Pa
     */
    public static double elevationToPressurePa(double elevation)
    {
        // Standard-atmosphere formula. 0 m gives 101325 Pa and 1000 m gives about 89875 Pa.
        // Invalid elevations are returned unchanged.
        if (RMAConst.isValidValue(elevation))
            return 101325.0 * Math.pow(1.0 - 2.2557700000000003E-5 * elevation, 5.25588);
        else
            return elevation;
    }

    /**
     * Compute the barometric pressure corresponding to the given elevation
     *
     * @param elevation in meters
     * @return atmospheric pressure in Atm
     */
    public static double elevationToPressureAtm(double elevation)
    {
        return convertPaToAtm(elevationToPressurePa(elevation));
    }

    /**
     * Convert a value from Pa to Atm
     *
     * @param paVal Pascal pressure value
     * @return Atm pressure value
     */
    public static double convertPaToAtm(double paVal)
    {
        if (RMAConst.isValidValue(paVal))
            return PA_TO_ATM * paVal;
        return paVal;
    }

    /**
     * Convert an arrays values from Pa to Atm
     *
     * @param paVals Pascal pressure values
     */
    public static void convertPaToAtm(double[] paVals)
    {
        for (int i = 0; i < paVals.length; i++)
        {
            if (RMAConst.isValidValue(paVals[i]))
                paVals[i] = convertPaToAtm(paVals[i]);
        }
    }

    /**
     * Compute the barometric pressure corresponding to the given kPa value
     *
     * @param kPaVal value in kPa
     * @return atmospheric pressure in Atm
     */
    public static double convertKPaToAtm(double kPaVal)
    {
        if (RMAConst.isValidValue(kPaVal))
            return convertPaToAtm(kPaVal * 1000.0);
        return kPaVal;
    }

    /**
     * Collectively Convert an array of kPa pressure values to Atm
     *
     * @param kpaVals
     */
    public static void convertKPaToAtm(double[] kpaVals)
    {
        for (int i = 0; i < kpaVals.length; i++)
        {
            if (RMAConst.isValidValue(kpaVals[i]))
                kpaVals[i] = convertKPaToAtm(kpaVals[i]);
        }
    }

    public static void knotsToMetersPerSecond(double[] dataValues)
    {
        for (int i = 0; i < dataValues.length; i++)
        {
            if (RMAConst.isValidValue(dataValues[i]))
                dataValues[i] = KNOTS_TO_MPS * dataValues[i];
        }
    }

    public static void mphToMetersPerSecond(double[] dataValues)
    {
        for (int i = 0; i < dataValues.length; i++)
        {
            if (RMAConst.isValidValue(dataValues[i]))
                dataValues[i] = MPH_TO_MPS * dataValues[i];
        }

    }
    
    /**Computes Solar Radiation for the given time and location */
    public static double computeSolarRaditation(HecTime hecTime, double lat, 
                double lon, double standardMeridian, double dat,
                double dewpt, double cloud) throws UnitsConversionException {
            
            // Set before reading the time of day so that midnight is not read as the start of the
            // day.
            hecTime.showTimeAsBeginningOfDay(false);
            double dayOfYear = hecTime.dayOfYear();
            // Time of day is in decimal hours; for example, 13:30 gives 13.5.
            double timeOfDay = (hecTime.secondsSinceMidnight() / 3600.0);
            double phi = Math.toRadians(lat);
            
            double con1 = (2.0 * Math.PI) / 365.0;	
            //...sun-earth distance RR
            double rearth = 1.0 + .017 * Math.cos(con1*(186.0 - dayOfYear));
            double rr = rearth * rearth;    
            //...declination angle in radians
            double declination = Math.toRadians(23.45) * Math.cos(con1*(172.0-dayOfYear));
            //...equation of time
            double eqOfTime = 0.000121 - 0.12319 * Math.sin (con1*(dayOfYear - 1.0) - 0.07014) -
                                0.16549 * Math.sin(2.0 * con1*(dayOfYear - 1.0) + 0.3088);
            //.degres of longitude away from standard time zone meridian
            double deltSl = -(lon - standardMeridian)/(360.0/24.0); // guide Eqn. (4.5.12)
            //radians to 24-hour clock conversion factor
            double con6 = 24.0 / (2.0 * Math.PI);   
            //...magnitude of the declination angle
            double declina = Math.abs(declination);
            
            // When |tan(lat)*tan(decl)| is 1 or more the sun never rises or never sets that day,
            // so the sunrise-hour formula below has no solution.
            double stm = Math.abs(Math.tan(phi) * Math.tan(declina));
            if (stm >= 1.0)
            	throw new UnitsConversionException("computeSolarRaditation.latitude > 66.55  deg. Cannot compute sunrise/sunset");
            
            // --- convert solr noon to std time noon
            double alpha = Math.tan(phi) * Math.tan(declina);
            // A zero product (equator or equinox) gives a half-day angle of 90 degrees, that is 12
            // hours of daylight.
            if (alpha != 0.0){
                 double xx = Math.sqrt(1.0 - alpha * alpha)/alpha;
                 alpha = Math.abs(Math.atan(xx));
                if (xx > 0.0) { // quad I or III
                    if (declination > 0.0){
                        alpha = Math.PI - alpha;
                    }
                }
                else { //quad II or IV
                    if (declination < 0.0) 
                        alpha = Math.PI - alpha;
                }
            } 
            else 
                alpha = Math.PI/2.0; //radians
            // sunrise, sunset and daylength
            double stSunrise = 12.0 - con6 * alpha + deltSl; //guide Eqn. (4.5.14)
            // Sunset mirrors sunrise about noon, shifted by the longitude offset.
            double stSunset = 24.0 - stSunrise + 2.0*deltSl; //guide Eqn. (4.5.15)  
            double daylen = stSunset - stSunrise;           
            
            //Obtain solar radiation for the short interval around the
            //current time of day.
            double solarRad = 0;
            boolean alpha_t_is_neg = false; //flag to check whether solar radiation attenuate by cloud cover or not
            // Integrates over a two-minute window centred on the current time, clipped to sunrise
            // and sunset below.
            double stBegin = timeOfDay - 1.0/60.0;  //time in decimal hours  
            double stEnd = timeOfDay + 1.0/60.0;

            // When the window lies entirely outside daylight hours the result is zero.
            if (stEnd < stSunrise || stBegin > stSunset)
                solarRad = 0.0;
            else{
                if (stBegin < stSunrise)
                      stBegin = stSunrise;
                if (stEnd > stSunset)
                      stEnd = stSunset;
                 double tb = stBegin - 12.0 - deltSl + eqOfTime; //guide Eqn. (4.5.8)
                 double te = stEnd - 12.0 - deltSl + eqOfTime;
                 double talt = (tb + te)/2.0; //guide Eqn. (4.5.9)
                 //....quanity SolarRad is the obtained solar radiation at top of atmosphere (TOA)
                 // Solar radiation does not include attenuation by direct sunlight due to cloud cover 
                 double radcal = Math.sin(phi) * Math.sin(declination) * (te - tb) +	//solar radiation at zenith
                         con6 * Math.cos(phi) * Math.cos(declination) * (Math.sin (te / con6) -  Math.sin(tb/con6)); 
                 radcal = radcal * SOLAR_CONSTANT/rr;   //qo at TOA over time interval
                 solarRad = radcal;
                 //Compute alphaT : solar altitude at elevation = 0
                 double alpha_t = Math.sin(phi) * Math.sin(declination) + 
                     Math.cos(phi) * Math.cos(declination) * Math.cos(talt/ con6);
                 // The sine of the solar altitude is turned into an angle; altitudes with a sine
                 // below 0.01 count as below the horizon.
                 if (alpha_t == 1.0) 
                     alpha_t = Math.PI/2.0;
                 else if(alpha_t == -1.0)
                     alpha_t = -Math.PI/2.0;
                 else if ( alpha_t < 0.01) {
                     solarRad = 0.0;
                     alpha_t_is_neg = true;
                 }
                 else{
                     double y = Math.sqrt(1.0 - alpha_t * alpha_t); // radius of circle alpha=0, projected on x-axis
                     y = alpha_t/y;
                     alpha_t = Math.atan(y);
                 }
                 if(!alpha_t_is_neg ) {//solar radiation is 0 if alpha_t_is_neg is true
                    //....compute atmospheric transmission coefficient
                    if (dewpt < 0.01)
                        dewpt = 10.0;                
                    double pwc = 0.02936 * Math.exp(0.08802 * dewpt);
                    double elevat = 1.0; //mean site elevation  default estimate
                    double elexp = Math.exp(-elevat/771.76); //elevation exponential
                    // 57.29577951308232 - Conversion factor
                    double con3 = 57.29577951308232;
                    //oam is optical air mass
                    double oam = elexp/(Math.sin(alpha_t) + 0.15 * Math.pow((con3*alpha_t + 3.885),-1.253));
                    double a1 = Math.exp(-(0.465 + 0.0408 * pwc) * (0.129+0.171*Math.exp(-0.88*oam))*oam); //absorption by water vapor in the beam
                    double a2 = Math.exp(-(0.465 + 0.0408 * pwc) * (0.179+0.421*Math.exp(-0.721*oam))*oam);//absorption by water vapor in the diffuse component
                    //scattering coefficient
                    double cs = 1.0 - .65 * cloud * cloud;
                    double ar = 1.18; // absorption parameter for the reflected component
                    double br = -0.77;
                    // Reflection coefficients are picked by cloud-cover band: 0.99 and up, 0.5 and
                    // up, 0.1 and up, and otherwise clear sky.
                    if (cloud >= 0.99){  //ostapenko equation
                        ar = 0.35; 
                        br = -0.45;
                    } 
                    else if (cloud >= 0.5) {               //average equation
                        ar = 0.95;
                        br = -0.75;
                    }
                    else if (cloud >= 0.1) {
                        ar = 2.20; 
                        br = -0.97;
                    }
                    double rs = ar * Math.pow(con3*alpha_t,br); // guide eqn. (4.5.21)
                    //....correction for multiple atmospheric reflections
                    //dat is pre-calculated turbidity coefficient eqn. (4.5.27),
                    if (dat < 0.0){ // guide eqn. (4.5.28) or (4.5.29)
                        // A negative turbidity value is clamped to zero.
                        dat = 0.0;
                    }
                    double atc = (a2 + 0.5 * (1.0 - a1 -dat))/(1.0 - 0.5 * rs * 0.5 * (1.0 - a1 - dat));	
                    //guide eqn. (4.5.19)
                    atc = Math.max(atc, 0.0);
                    //....adjust for cloud cover and ground albedo, and estimate total radiation for interval;
			// at this point SolarRad is solar radiation at ground surface with no cloud.
                    solarRad = solarRad * atc * cs * (1.0 - rs); //guide eqn. (4.5.20)
                    solarRad = Math.max(solarRad, 0.0);
                 }//end if(!alpha_t_is_neg)
            }// end if(stEnd > stSunrise and stBegin > stSunset)
            // Rescales the two-minute integral by 30, the number of two-minute slots in an hour.
            solarRad *=30.0;
            return solarRad;
        }

}
