/*
 * Holds the shared steps of the tests. startDevice launches stubs/Device.java and sets the
 * drarolin.address and drarolin.port system properties before openWindow runs drarolin_2.main. The
 * private fields of the window are read by reflection through field. state, select and click use
 * it to read and drive the combo box and buttons on the event thread, and each of them waits until
 * that work is done.
 */
package drarolin;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Starts the device stand-in as the README does and opens the window through main.
 */
class Harness {

    static void startDevice() throws Exception {
	// Port 0 lets the system pick any free UDP port, and the devices follow as IP NAME GROUP
	// triples.
	Process device = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Device.java", "0",
		"127.0.0.2", "mini-one", "lab", "127.0.0.3", "mini-two", "office").start();
	// Destroys the child process when the test JVM exits, so it does not keep running after the
	// tests.
	Runtime.getRuntime().addShutdownHook(new Thread(device::destroy));
	// Blocks until the child prints its first line, whose last space-separated word is the bound
	// port, for example "... UDP 50123" gives "50123".
	String line = new BufferedReader(new InputStreamReader(device.getInputStream())).readLine();
	System.setProperty("drarolin.address", "127.0.0.1");
	System.setProperty("drarolin.port", line.substring(line.lastIndexOf(' ') + 1));
    }

    static drarolin_2 openWindow() throws Exception {
	drarolin_2.main(new String[0]);
	// The empty task returns only after the event-thread work queued before it has run.
	EventQueue.invokeAndWait(() -> { });
	// Returns the first drarolin_2 among every frame in the JVM, and throws AssertionError if
	// there is none.
	for (Frame frame : Frame.getFrames()) {
	    if (frame instanceof drarolin_2) {
		return (drarolin_2) frame;
	    }
	}
	throw new AssertionError("no window");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
	// getDeclaredField finds only fields declared in the owner's own class. Because the cast is
	// unchecked, a wrong T fails with ClassCastException where the caller assigns the result.
	Field f = owner.getClass().getDeclaredField(name);
	f.setAccessible(true);
	return (T) f.get(owner);
    }

    /** Addresses listed, then the selected one, its name and its group. */
    static String state(drarolin_2 window) throws Exception {
	JComboBox<String> ipbox = field(window, "ipbox");
	StringBuilder s = new StringBuilder();
	// Each address is followed by a space, so an empty list adds nothing and the result starts
	// with "| ".
	for (int i = 0; i < ipbox.getItemCount(); i++) {
	    s.append(ipbox.getItemAt(i)).append(' ');
	}
	return s + "| " + ipbox.getSelectedItem() + " | " + ((JLabel) field(window, "namebox")).getText()
		+ " | " + ((JLabel) field(window, "groupbox")).getText();
    }

    static void select(drarolin_2 window, int index) throws Exception {
	JComboBox<String> ipbox = field(window, "ipbox");
	// invokeAndWait runs the change on the event thread and returns only after its listeners have
	// finished.
	EventQueue.invokeAndWait(() -> ipbox.setSelectedIndex(index));
    }

    static void click(drarolin_2 window, String button) throws Exception {
	AbstractButton b = field(window, button);
	EventQueue.invokeAndWait(b::doClick);
    }

    /** Clicks the button and returns the line that the started stand-in recorded. */
    static String opened(drarolin_2 window, String button) throws Exception {
	// STUB_LOG must be set in the environment, or new File(null) throws NullPointerException.
	File log = new File(System.getenv("STUB_LOG"));
	// The log is deleted first so that a line from an earlier click is not taken as this one's.
	log.delete();
	click(window, button);
	// Polls up to 100 times at 100 ms, about 10 seconds, while the file is missing or empty.
	for (int i = 0; i < 100 && log.length() == 0; i++) {
	    Thread.sleep(100);
	}
	// If the file still does not exist, readAllLines throws NoSuchFileException. If it exists but
	// is empty, the method returns null.
	List<String> lines = Files.readAllLines(log.toPath());
	return lines.isEmpty() ? null : lines.get(0);
    }
}
