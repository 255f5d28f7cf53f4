package hec.model;

/**
 * Stand-in for the HEC model library's run time window, which is not served by any registry. The
 * code here only names it as a parameter type, so it has no members.
 */
public class RunTimeWindow
{
}
