package rma.util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the RMA utility library's text I/O helpers, which are not served by any registry:
 * writing a line, splitting a "type=param" line and parsing numbers and flags with a fallback.
 */
public class RMAIO
{
    private static final Logger LOGGER = Logger.getLogger(RMAIO.class.getName());

    /**
     * Writes the text and a line end; a write error is logged.
     */
    public static void fout(BufferedWriter writer, String text)
    {
        try
        {
            writer.write(text);
            writer.newLine();
        }
        catch (IOException e)
        {
            LOGGER.log(Level.WARNING, "Failed to write: " + text, e);
        }
    }

    /**
     * @return the trimmed text before the delimiter, or the whole trimmed line when it has none
     */
    public static String getType(String line, String delimiter)
    {
        int index = line.indexOf(delimiter);
        return (index < 0 ? line : line.substring(0, index)).trim();
    }

    /**
     * @return the trimmed text after the delimiter, or "" when the line has none
     */
    public static String getParam(String line, String delimiter)
    {
        int index = line.indexOf(delimiter);
        return index < 0 ? "" : line.substring(index + delimiter.length()).trim();
    }

    /**
     * @return true or false for those words in any case, else the default
     */
    public static boolean parseBoolean(String text, boolean defaultValue)
    {
        String value = text == null ? "" : text.trim();
        if ("true".equalsIgnoreCase(value))
            return true;
        if ("false".equalsIgnoreCase(value))
            return false;
        return defaultValue;
    }

    public static int parseInt(String text, int defaultValue)
    {
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (NumberFormatException | NullPointerException e)
        {
            return defaultValue;
        }
    }

    /**
     * @return the number, or -Float.MAX_VALUE (an invalid marker for RMAConst) for other text
     */
    public static double parseDouble(String text)
    {
        try
        {
            return Double.parseDouble(text.trim());
        }
        catch (NumberFormatException | NullPointerException e)
        {
            return -Float.MAX_VALUE;
        }
    }
}
