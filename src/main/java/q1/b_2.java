/*
 * Static helpers for argument and state checks, short object identity strings, and compact
 * duration text. Duration text is built in the shared 24-char buffer b: f fills it and g writes
 * each unit. Any caller of f must therefore hold lock a, as e does while copying the result out.
 */
package q1;

import java.util.Locale;

public abstract class b_2 {

    public static final Object a = new Object();
    public static char[] b = new char[24];

    /**
     * Appends the simple class name, then '{' and the identity hash in hex, e.g. "Foo{1b6d3586".
     * Anonymous classes have an empty simple name, so the text after the last dot of the full name
     * is used instead, such as "Outer$1".
     */
    public static void a(Object object, StringBuilder builder) {
        if (object == null) {
            builder.append("null");
            return;
        }

        String className = object.getClass().getSimpleName();
        if (className.length() <= 0) {
            className = object.getClass().getName();
            int simpleNameStart = className.lastIndexOf('.');
            if (simpleNameStart > 0) {
                className = className.substring(simpleNameStart + 1);
            }
        }

        builder.append(className);
        builder.append('{').append(Integer.toHexString(System.identityHashCode(object)));
    }

    /**
     * Rejects negative values with an IllegalArgumentException naming the argument, e.g. b(-1,
     * "count") reports count as too low.
     */
    public static void b(long value, String name) {
        if (value < 0L) {
            Locale locale = Locale.US;
            String message = name.concat(" is out of range of [0, 9223372036854775807] (too low)");
            throw new IllegalArgumentException(message);
        }
        if (value > Long.MAX_VALUE) {
            Locale locale = Locale.US;
            String message = name.concat(" is out of range of [0, 9223372036854775807] (too high)");
            throw new IllegalArgumentException(message);
        }
    }

    public static void c(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    public static void d(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static void e(long duration, StringBuilder builder) {
        synchronized (a) {
            int endIndex = f(duration);
            builder.append(b, 0, endIndex);
            return;
        }
    }

    // Writes the duration in milliseconds as e.g. "+1d2h3m4s5ms" into the shared buffer and returns its length
    public static int f(long duration) {
        if (b_2.b.length < 0) {
            b_2.b = new char[0];
        }
        char[] charBuffer = b_2.b;

        if (duration == 0L) {
            charBuffer[0] = '0';
            return 1;
        }

        int prefix;
        if (duration > 0L) {
            prefix = '+';
        } else {
            duration = -duration;
            prefix = '-';
        }

        // Worked example: 3723004 ms gives milli 4 and 3723 seconds. There are no days; 1 hour
        // leaves 123 s, and 2 minutes leave 3 s. The output is "+1h2m3s4ms", with length 10.
        int milli = (int) (duration % 1000L);
        int seconds = (int) Math.floor(duration / 1000L);
        int days;
        if (seconds > 86400) {
            days = seconds / 86400;
            seconds -= 86400 * days;
        } else {
            days = 0;
        }
        int hour;
        if (seconds > 3600) {
            hour = seconds / 3600;
            seconds -= hour * 3600;
        } else {
            hour = 0;
        }
        int minute;
        if (seconds > 60) {
            minute = seconds / 60;
            seconds -= minute * 60;
        } else {
            minute = 0;
        }

        charBuffer[0] = (char) prefix;
        // Days print only when nonzero; once anything follows the sign, always is true and later
        // units appear even at zero, e.g. 3602000 ms gives "+1h0m2s0ms".
        int preLength = g(charBuffer, days, 'd', 1, false, 0);
        preLength = g(charBuffer, hour, 'h', preLength, preLength != 1, 0);
        preLength = g(charBuffer, minute, 'm', preLength, preLength != 1, 0);
        preLength = g(charBuffer, seconds, 's', preLength, preLength != 1, 0);
        preLength = g(charBuffer, milli, 'm', preLength, true, 0);
        charBuffer[preLength] = 's';
        return preLength + 1;

    }

    /**
     * Writes value as one to three digits plus the suffix at pos and returns the next free
     * position. When value is zero and always is false, it returns pos untouched. A hundreds digit
     * forces the tens digit, so 105 stays "105". zeropad pads to two or three digits only when
     * always is set.
     */
    public static int g(char[] buffer, int value, char suffix, int pos, boolean always, int zeropad) {
        if (always || value > 0) {
            int startPos = pos;
            if ((always && zeropad >= 3) || value > 99) {
                int digits = value / 100;
                buffer[pos++] = (char) (digits + '0');
                value -= digits * 100;
            }
            if ((always && zeropad >= 2) || value > 9 || startPos != pos) {
                int digits = value / 10;
                buffer[pos++] = (char) (digits + '0');
                value -= digits * 10;
            }
            buffer[pos++] = (char) (value + '0');
            buffer[pos++] = suffix;

        }
        return pos;
    }

}
