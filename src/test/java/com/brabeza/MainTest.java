/*
 * Drives Main.main over the sample file in SPP mode with scripted standard input, then compares
 * the captured standard output with the expected answers.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

    @Test
    public void answersCommandsFromStandardInput() throws Exception {
        // The real streams are restored in the finally block so that later tests read and print
        // normally even if main throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        // The final rows command after quit is never read, so it adds nothing to the expected
        // output.
        String commands = "rows\nexpand 1\nrows\nexpand nine\nfilter Late\nsearch resources carl\nrecent\nquit\nrows\n";
        try {
            System.setIn(new ByteArrayInputStream(commands.getBytes()));
            System.setOut(new PrintStream(answers, true));
            Main.main(new String[] {ProjectTest.SAMPLE.getPath(), "SPP"});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        assertEquals("1 Design\n4 Build site\n1 Design\n2   Draft plan\n3   Review plan\n4 Build site\n"
                + "no task nine\nno filter Late\n0 resource 2 Carl Dahl, tree 2\n1 results\ncarl\n",
                answers.toString().replace(System.lineSeparator(), "\n"));
    }
}
