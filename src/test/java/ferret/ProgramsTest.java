/*
 * Tests run the io and parser programs as separate JVM processes, passing files written into a
 * per-test temporary folder as arguments. Each test then checks the exit status, stdout and stderr
 * that the program produced.
 */
package ferret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProgramsTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    record Run(int status, String out, String err) {}

    /**
     * Writes the text under the temporary root and returns its path, ready to pass as a program
     * argument.
     */
    private String file(String name, String text) throws Exception
    {
        File file = new File(dir.getRoot(), name);
        Files.writeString(file.toPath(), text);
        return file.getPath();
    }

    /** Starts the program's class in its own JVM, as users do. */
    private Run run(Class<?> program, String... files) throws Exception
    {
        // Reuses the current JVM binary and classpath so the child sees the same compiled classes.
        List<String> command = new ArrayList<>(List.of(
            System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), program.getName()));
        command.addAll(List.of(files));
        File err = dir.newFile();
        // Stderr goes to a file, so only stdout is a pipe; reading it to the end before waitFor
        // keeps the child from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectError(err).start();
        String out = new String(process.getInputStream().readAllBytes());
        return new Run(process.waitFor(), out, Files.readString(err.toPath()));
    }

    @Test
    public void ioPrintsEachFileUnchanged() throws Exception
    {
        String a = "(ns a)\n\n;; kept as is\n";
        String b = "  last line, no newline";
        Run run = run(io.class, file("a.clj", a), file("b.txt", b));
        assertEquals(0, run.status());
        // Expected output is the plain concatenation, so no separator may be added between files.
        assertEquals(a + b, run.out());
    }

    @Test
    public void ioMissingFileExitsOneWithMessage() throws Exception
    {
        String missing = new File(dir.getRoot(), "missing.clj").getPath();
        Run run = run(io.class, file("a.txt", "first\n"), missing);
        assertEquals(1, run.status());
        // The readable first file is printed before the missing one fails.
        assertEquals("first\n", run.out());
        assertEquals("error reading => " + missing + "\n", run.err());
    }

    @Test
    public void parserPrintsEachFormOnALine() throws Exception
    {
        String prog = ";; a comment\n(defn add\n  [a b]\n  (+ a b))\n\n{:a 1, :b [2 3]}\n'sym\n";
        Run run = run(parser.class, file("prog.clj", prog), file("more.clj", "(x) ; end"));
        assertEquals(0, run.status());
        // The comment is dropped, whitespace collapses to single spaces, 'sym becomes (quote sym),
        // and the trailing "; end" disappears.
        assertEquals("(defn add [a b] (+ a b))\n{:a 1, :b [2 3]}\n(quote sym)\n(x)\n", run.out());
    }

    @Test
    public void parserFailsOnStrayParen() throws Exception
    {
        Run run = run(parser.class, file("stray.clj", "(a) ) (b)\n"));
        assertNotEquals(0, run.status());
        assertTrue(run.err(), run.err().contains("Unmatched delimiter"));
    }
}
