/*
 * Sets up a WQTime for a fixed number of equal steps from a start time, with one water-quality
 * step per hydraulic step. setStep keeps the current step, its time string and its day count
 * together.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.WQTime;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * The run's time: a start, a number of equal steps, and the current step.
 */
public class ExampleTime extends WQTime
{
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("ddMMMyyyy HHmm", Locale.ENGLISH);

    private final LocalDateTime _start;

    public ExampleTime(LocalDateTime start, int steps, double stepSeconds)
    {
        _start = start;
        _nSteps = steps;
        _wqStepsPerHydroStep = 1;
        setDeltaTinSec(stepSeconds);
        setWQDeltaTinSec(stepSeconds);
        setStartTimeString(format(0));
        setEndTimeString(format(steps));
        setStep(0);
    }

    /** Makes the given step the current one. */
    public void setStep(int step)
    {
        setCurrentStep(step);
        setCurrentTimeString(format(step));
        // Elapsed days: step 2 of 3600 s gives 7200 / 86400 ≈ 0.083.
        setCurrentTimeDays(step * getDeltaTinSec() / 86400.0);
    }

    private String format(int step)
    {
        // Upper-cases the English month abbreviation so the strings match the time strings used by
        // the tables.
        return _start.plusSeconds((long) (step * getDeltaTinSec())).format(FORMAT).toUpperCase(Locale.ENGLISH);
    }
}
