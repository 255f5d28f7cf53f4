/*
 * Holds four wind dispersion coefficients with fixed defaults, which can be rescaled from meters
 * to feet at construction and are read and written through plain getters and setters; Jackson
 * writes a type name property resolved by TypeResolver.
 */
package hec.wqenginecore.dispersion;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.wqenginecore.jackson.TypeResolver;

/**
 * Holds coefficients used for wind dispersion.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY)
@JsonTypeIdResolver(TypeResolver.class)
public class WindDispersionData {
    public static class Resolver extends TypeResolver.BaseRegistration {
    }

    private double _Dzmin;
    private double _A1;
    private double _A2;
    private double _Dzmax;

    public WindDispersionData() {
        _Dzmin = 1.0e-6;
        _A1 = 1.0e-5;
        _A2 = 4.6;
        _Dzmax = Double.NEGATIVE_INFINITY;
    }

    /**
     * Only unitSys 1 converts, and only the defaults set by this(); values passed to setters later
     * are stored unconverted.
     */
    public WindDispersionData(int unitSys) {
        this();
        // 1 selects English units
        if (unitSys == 1)
            convertDefaultValsToEnglish();
    }


    public double getDzmin() {
        return _Dzmin;
    }

    public void setDzmin(double dzmin) {
        _Dzmin = dzmin;
    }

    public double getA1() {
        return _A1;
    }

    public void setA1(double A1) {
        _A1 = A1;
    }

    public double getA2() {
        return _A2;
    }

    public void setA2(double a2) {
        _A2 = a2;
    }

    public double getDzmax() {
        return _Dzmax;
    }

    public void setDzmax(double dzmax) {
        _Dzmax = dzmax;
    }

    /**
     * With about 3.28 ft per m, Dzmin 1.0e-6 becomes about 1.08e-5 and A1 1.0e-5 becomes about
     * 3.28e-5; A2 and Dzmax are not scaled, and a failed conversion leaves the factor at 1.0 so
     * nothing changes.
     */
    private void convertDefaultValsToEnglish() {
        double m2ft = 1.0;
        try {
            m2ft = Units.convertUnits(1.0, "m", "ft");
        } catch (UnitsConversionException e) {
            e.printStackTrace();
        }
        _Dzmin = _Dzmin * m2ft * m2ft;
        _A1 *= m2ft;
    }
}
