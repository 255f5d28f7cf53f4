/*
 * Holds three stability dispersion coefficients with fixed defaults, which can be rescaled from
 * meters to feet at construction and are read and written through plain getters and setters;
 * Jackson writes a type name property resolved by TypeResolver.
 */
package hec.wqenginecore.dispersion;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.wqenginecore.jackson.TypeResolver;

/**
 * Holds coefficients used for stability dispersion.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY)
@JsonTypeIdResolver(TypeResolver.class)
public class StabilityDispersionData {
    public static class Resolver extends TypeResolver.BaseRegistration {
    }

    private double _Ecrit;
    private double _A1;
    private double _A3;

    public StabilityDispersionData() {
        _Ecrit = 2.0e-7;
        _A1 = 3.0e-6;
        _A3 = 0.7;
    }

    /**
     * Any unitSys other than 1 keeps the defaults as they are.
     */
    public StabilityDispersionData(int unitSys) {
        this();
        // 1 selects English units
        if (unitSys == 1)
            convertDefaultValsToEnglish();
    }

    public double getEcrit() {
        return _Ecrit;
    }

    public void setEcrit(double Ecrit) {
        this._Ecrit = Ecrit;
    }

    public double getA1() {
        return _A1;
    }

    public void setA1(double A1) {
        this._A1 = A1;
    }

    public double getA3() {
        return _A3;
    }

    public void setA3(double A3) {
        this._A3 = A3;
    }

    /**
     * With about 3.28 ft per m, Ecrit 2.0e-7 becomes about 6.1e-8 and A1 3.0e-6 becomes about
     * 3.23e-5; A3 is not scaled, and a failed conversion leaves the factor at 1.0 so nothing
     * changes.
     */
    private void convertDefaultValsToEnglish() {
        double m2ft = 1.0;
        try {
            m2ft = Units.convertUnits(1.0, "m", "ft");
        } catch (UnitsConversionException e) {
            e.printStackTrace();
        }
        _Ecrit /= m2ft;
        _A1 = _A1 * m2ft * m2ft;
    }

}
