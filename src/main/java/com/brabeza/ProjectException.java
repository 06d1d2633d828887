/*
 * A checked exception that wraps another exception and can prefix its message. A static
 * initializer fills an eleven-entry message table with the same decode loop as FilterCriterion,
 * but with a different key. getMessage compares the detail message with ten of those entries and,
 * on a match, prepends the remaining entry, slot 4. The two constructors differ in where the
 * message comes from: the cause's text or an explicit reason.
 */
package com.brabeza;

public class ProjectException extends Exception {

    /**
     * Filled once by the static initializer; slot 4 is the prefix, and the other ten slots are the
     * messages that receive it.
     */
    private static final String[] messages;

    static {
        String[] strings = new String[11];
        int index = 0;
        String current = "";
        // State -1 writes slot 0 and each later state writes the next slot, so eleven passes fill
        // slots 0 to 10 before case 9 publishes the table.
        int state = -1;
        decode:
        while (true) {
            char[] chars = current.toCharArray();
            int length = chars.length;
            int position = 0;
            // every character is XORed with a repeating five-value key
            while (position < length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 4;
                        break;
                    case 2:
                        key = 89;
                        break;
                    case 3:
                        key = 126;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            String value = new String(chars).intern();
            switch (state) {
                // Listed first but reached only on the entry pass, when state is -1; each case
                // ends with continue to start the next pass, and only case 9 leaves through break
                // decode.
                default:
                    strings[index] = value;
                    index = 1;
                    current = "";
                    state = 0;
                    continue;
                case 0:
                    strings[index] = value;
                    index = 2;
                    current = "";
                    state = 1;
                    continue;
                case 1:
                    strings[index] = value;
                    index = 3;
                    current = "";
                    state = 2;
                    continue;
                case 2:
                    strings[index] = value;
                    index = 4;
                    current = "";
                    state = 3;
                    continue;
                case 3:
                    strings[index] = value;
                    index = 5;
                    current = "";
                    state = 4;
                    continue;
                case 4:
                    strings[index] = value;
                    index = 6;
                    current = "";
                    state = 5;
                    continue;
                case 5:
                    strings[index] = value;
                    index = 7;
                    current = "";
                    state = 6;
                    continue;
                case 6:
                    strings[index] = value;
                    index = 8;
                    current = "";
                    state = 7;
                    continue;
                case 7:
                    strings[index] = value;
                    index = 9;
                    current = "";
                    state = 8;
                    continue;
                case 8:
                    strings[index] = value;
                    index = 10;
                    current = "";
                    state = 9;
                    continue;
                // The final pass writes slot 10 and publishes the table to messages.
                case 9:
                    strings[index] = value;
                    messages = strings;
                    break decode;
            }
        }
    }

    /**
     * For a non-null cause, Exception(Throwable) sets the detail message to the cause's
     * toString(), so that is the text getMessage compares.
     */
    public ProjectException(Exception e) {
        super(e);
    }

    /**
     * The reason becomes the message and e's stack trace is copied onto this exception, but e is
     * not recorded as the cause; e must be non-null because its stack trace is read.
     */
    public ProjectException(Exception e, String reason) {
        super(reason);
        setStackTrace(e.getStackTrace());
    }

    /**
     * The detail message must be non-null because equals is called on it; if it equals any of the
     * ten listed entries, slot 4 is prepended.
     */
    @Override
    public String getMessage() {
        String message = super.getMessage();
        boolean found = false;

        if (message.equals(messages[9]) ||
                message.equals(messages[8]) ||
                message.equals(messages[2]) ||
                message.equals(messages[1]) ||
                message.equals(messages[7]) ||
                message.equals(messages[3]) ||
                message.equals(messages[6]) ||
                message.equals(messages[5]) ||
                message.equals(messages[10]) ||
                message.equals(messages[0])) {
            found = true;
        }

        // The empty prefix means concatenation returns an unmatched message unchanged.
        String result = found
                ? messages[4]
                : ""
                ;

        return result + message;
    }
}
