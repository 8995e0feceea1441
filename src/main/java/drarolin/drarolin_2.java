/*
 * Shows a fixed-size window that sends a discovery request through network, lists the address of
 * each device that replies in a combo box, and shows the name and group that device reported. The
 * constructor and the Search button run the same steps: send a request, clear the box and lists,
 * then call setInfo once per reply until getresponse stops returning true. ipbox, nameItems and
 * groupItems share indexes, so the item at position i in the box belongs to entry i in both lists.
 * Connect and Browse open the selected address with a launcher chosen by comparing a system
 * property with prefixes from the resource bundle.
 */
package drarolin;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class drarolin_2 extends JFrame implements ActionListener {

    /**
     * Device names from replies, in the same order as the addresses in ipbox; an ipbox index is
     * used directly as an index into this list.
     */
    private ArrayList<String> nameItems = new ArrayList<String>();
    /**
     * Group names, kept parallel to nameItems and to ipbox.
     */
    private ArrayList<String> groupItems = new ArrayList<String>();
    /**
     * Last reply taken from net.getBuf(); it is the network's own receive array, so the next
     * receive overwrites its contents.
     */
    private byte[] buf;

    public drarolin_2() {
	initComponents();
	System.setProperty("apple.laf.useScreenMenuBar", "true");
	getContentPane().setBackground(Color.BLACK); //Set Background Color
	// Placeholder entry; addItem on an empty box selects it, so it becomes prev below. It has no
	// matching nameItems entry, which the size check in the ipbox branch of actionPerformed guards
	// against.
	ipbox.addItem(ResourceBundle.getBundle("drarolin/en-US").getString("0.0.0.0"));

	ipbox.setMaximumRowCount(6);

	jbtConnect.addActionListener(this);
	jbtSearch.addActionListener(this);
	jbtBrowse.addActionListener(this);
	ipbox.addActionListener(this);
	// isLinux is true for any platform that matches neither bundle prefix, so Browse is hidden
	// there and is never enabled below.
	if (isLinux()) {
	    jbtBrowse.setVisible(false);
	}
	// Initial search at startup, the same sequence as the Search branch of actionPerformed; if the
	// send fails, the placeholder and the disabled buttons from initComponents stay as they are.
	if (net.request()) {
	    String prev = null;
	    // Remember the current selection so it can be restored once the box is refilled.
	    if ( ipbox.getSelectedItem() != null ) {
	    prev = ipbox.getSelectedItem().toString();
	    }
	    for (int j = 0; j < ipbox.getItemCount(); j++) {
		ipbox.removeItemAt(j);
	    }
	    ipbox.removeAllItems();
	    ipbox.updateUI();
	    nameItems.clear();
	    namebox.setText("");
	    groupItems.clear();
	    groupbox.setText("");
	    if (!isLinux()) {
		jbtBrowse.setEnabled(true);
	    }
	    jbtConnect.setEnabled(true);
	    // Each true result leaves one reply in the network's receive buffer for setInfo to parse;
	    // the loop ends when a receive fails, such as on the 500 ms timeout, so a search lasts at
	    // least that long after the last reply.
	    while (net.getresponse()) {
		setInfo();
	    }
	    // Show the first device's details, then reselect the previously chosen address if it
	    // replied again; otherwise the first added item stays selected.
	    if (!nameItems.isEmpty()) {
		namebox.setText(nameItems.get(0));
		groupbox.setText(groupItems.get(0));
		for (int j = 0; j < ipbox.getItemCount(); j++) {
		    if (ipbox.getItemAt(j).equals(prev)) {
			ipbox.setSelectedIndex(j);
		    }
	    }
	    } else {
		// No device replied, so both labels show the bundle's not-found text.
		namebox.setText(ResourceBundle.getBundle("drarolin/en-US").getString("Not_Found!"));
		groupbox.setText(ResourceBundle.getBundle("drarolin/en-US").getString("Not_Found!"));
	    }
	}
    }

    /**
     * Creates and styles the widgets and lays them out with the swing-layout GroupLayout; texts
     * come from the same resource bundle used elsewhere, and both action buttons start disabled.
     */
    private void initComponents() {
        GroupLayout layout;

        jLabel2 = new JLabel();
        ipLabel = new JLabel();
        ipbox = new JComboBox<String>();
        jbtSearch = new JButton();
        nameLabel = new JLabel();
        namebox = new JLabel();
        groupLabel = new JLabel();
        groupbox = new JLabel();
        jbtConnect = new JButton();
        jbtBrowse = new JButton();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        jSeparator3 = new JSeparator();

        jLabel2.setText( "jLabel2" );

        setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
        setTitle( "Find IPEVO Mini" );
        setBackground( new Color( 0, 0, 0 ) );
        // Only the width is given here; pack() at the end recomputes the size from the layout.
        setBounds( new Rectangle( 0, 0, 350, 0 ) );
        setForeground( Color.black );
        setResizable( false );

        ipLabel.setForeground( new Color( 255, 255, 255 ) );
        ResourceBundle bundle = ResourceBundle.getBundle( "drarolin/en-US" );
        ipLabel.setText( bundle.getString( "IP:" ) );

        jbtSearch.setText( bundle.getString( "Search_Next" ) );

        nameLabel.setForeground( new Color( 204, 204, 204 ) );
        nameLabel.setText( bundle.getString( "|_Name:" ) );

        namebox.setForeground( new Color( 255, 255, 255 ) );
        namebox.setText( bundle.getString( "Unknown" ) );

        groupLabel.setForeground( new Color( 204, 204, 204 ) );
        groupLabel.setText( bundle.getString( "|_Group_Name:" ) );

        groupbox.setForeground( new Color( 255, 255, 255 ) );
        groupbox.setText( bundle.getString( "Unknown" ) );

        jbtConnect.setText( bundle.getString( "Connect" ) );
        // Disabled until a search request has been sent, since there is no device address to open
        // before that.
        jbtConnect.setEnabled( false );

        jbtBrowse.setText( bundle.getString( "browse" ) );
        jbtBrowse.setEnabled( false );

        // Background image read from the classpath, so the image must be packaged at this path.
        jLabel1.setIcon( new ImageIcon( getClass().getResource( "/drarolin/images/background.PNG" ) ) );

        jSeparator1.setBackground( new Color( 61, 61, 61 ) );
        jSeparator1.setForeground( new Color( 61, 61, 61 ) );

        jSeparator2.setBackground( new Color( 61, 61, 61 ) );
        jSeparator2.setForeground( new Color( 61, 61, 61 ) );

        jSeparator3.setBackground( new Color( 61, 61, 61 ) );
        jSeparator3.setForeground( new Color( 61, 61, 61 ) );

        layout = new GroupLayout( getContentPane() );
        getContentPane().setLayout( layout );
        // Horizontally: a label column and a value column with fixed side gaps, a row holding the
        // two buttons, the stacked separators, and the image across the width.
        layout.setHorizontalGroup(
        layout.createParallelGroup( GroupLayout.LEADING )
        .add( GroupLayout.TRAILING,
        layout.createSequentialGroup()
        .add( 58, 58, 58 )
        .add( layout.createParallelGroup( GroupLayout.LEADING )
        .add( layout.createSequentialGroup()
        .add( nameLabel, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE )
        .addPreferredGap( LayoutStyle.RELATED, 32, GroupLayout.PREFERRED_SIZE ) )
        .add( layout.createSequentialGroup()
        .add( groupLabel, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE )
        .addPreferredGap( LayoutStyle.RELATED ) )
        .add( layout.createSequentialGroup()
        .add( ipLabel, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE )
        .addPreferredGap( LayoutStyle.RELATED ) ) )
        .add( layout.createParallelGroup( GroupLayout.LEADING, false )
        .add( GroupLayout.TRAILING, jbtSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
        .add( namebox, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE )
        .add( groupbox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
        .add( ipbox, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE ) )
        .add( 54, 54, 54 ) )
        .add( layout.createSequentialGroup()
        .add( 42, 42, 42 )
        .add( layout.createParallelGroup( GroupLayout.LEADING )
        .add( GroupLayout.TRAILING,
        layout.createSequentialGroup()
        .add( 10, 10, 10 )
        .add( jbtBrowse, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE )
        .addPreferredGap( LayoutStyle.UNRELATED )
        .add( jbtConnect, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE )
        .add( 55, 55, 55 ) )
        .add( layout.createSequentialGroup()
        .add( layout.createParallelGroup( GroupLayout.TRAILING, false )
        .add( GroupLayout.LEADING, jSeparator3 )
        .add( GroupLayout.LEADING, jSeparator2 )
        .add( GroupLayout.LEADING, jSeparator1, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE ) )
        .addContainerGap( 41, Short.MAX_VALUE ) ) ) )
        .add( GroupLayout.TRAILING,
        layout.createSequentialGroup()
        .add( 20, 20, 20 )
        .add( jLabel1, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE ) )
    );
        // Vertical order from the top: image, separator, IP row, Search, separator, name row,
        // group row, separator, then Connect and Browse side by side.
        layout.setVerticalGroup(
        layout.createParallelGroup( GroupLayout.LEADING )
        .add( GroupLayout.TRAILING,
        layout.createSequentialGroup()
        .add( 6, 6, 6 )
        .add( jLabel1, GroupLayout.PREFERRED_SIZE, 292, Short.MAX_VALUE )
        .addPreferredGap( LayoutStyle.UNRELATED )
        .add( jSeparator3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE )
        .addPreferredGap( LayoutStyle.RELATED )
        .add( layout.createParallelGroup( GroupLayout.BASELINE )
        .add( ipLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE )
        .add( ipbox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
        .add( 18, 18, 18 )
        .add( jbtSearch )
        .add( 11, 11, 11 )
        .add( jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
        .add( 7, 7, 7 )
        .add( layout.createParallelGroup( GroupLayout.BASELINE )
        .add( namebox )
        .add( nameLabel ) )
        .add( 18, 18, 18 )
        .add( layout.createParallelGroup( GroupLayout.BASELINE )
        .add( groupbox )
        .add( groupLabel ) )
        .add( 18, 18, 18 )
        .add( jSeparator1, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE )
        .addPreferredGap( LayoutStyle.RELATED )
        .add( layout.createParallelGroup( GroupLayout.BASELINE )
        .add( jbtConnect )
        .add( jbtBrowse ) )
        .add( 43, 43, 43 ) )
    );
        // Sizes the frame to the preferred sizes above, replacing the 350 x 0 bounds.
        pack();
    }

    /**
     * One handler for all four registered sources, dispatched by comparing e.getSource() with each
     * component.
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == jbtSearch) {
	    // Repeats the startup search: the box, lists and labels are cleared and refilled only if
	    // the request could be sent.
	    if (net.request()) {
		String prev = null;
		if ( ipbox.getSelectedItem() != null ) {
		    prev = ipbox.getSelectedItem().toString();
		}
		
		for (int j = 0; j < ipbox.getItemCount(); j++) {
		    ipbox.removeItemAt(j);
		}
		ipbox.removeAllItems();
		ipbox.updateUI();
		nameItems.clear();
		namebox.setText("");
		groupItems.clear();
		groupbox.setText("");
		if (!isLinux()) {
		    jbtBrowse.setEnabled(true);
		}
		jbtConnect.setEnabled(true);
		while (net.getresponse()) {
		    setInfo();
		}
		if (!nameItems.isEmpty()) {
		    namebox.setText(nameItems.get(0));
		    groupbox.setText(groupItems.get(0));
		    for (int j = 0; j < ipbox.getItemCount(); j++) {
			if (ipbox.getItemAt(j).equals(prev)) {
			    ipbox.setSelectedIndex(j);
			}
		    }
		} else {
		    namebox.setText(ResourceBundle.getBundle("drarolin/en-US").getString("Not_Found!"));
		    groupbox.setText(ResourceBundle.getBundle("drarolin/en-US").getString("Not_Found!"));
		}
	    }
	} else if (e.getSource() == ipbox) {
	    // Shows the stored name and group for the chosen address; -1 means nothing is selected,
	    // and the size check skips indexes with no stored entry, such as the startup placeholder
	    // when no search succeeded.
	    int i = ipbox.getSelectedIndex();
	    if (i >= 0) {
		if (nameItems.size() >= (i + 1)) {
		    namebox.setText(nameItems.get(i));
		    groupbox.setText(groupItems.get(i));
		}
	    }
	} else if (e.getSource() == jbtConnect) {
	    try {
		// Reads a system property whose name comes from the bundle and matches it against bundle
		// prefixes to pick how the address is opened.
		String osName = System.getProperty(ResourceBundle.getBundle("drarolin/en-US").getString("os.name"));
		if (osName.startsWith(ResourceBundle.getBundle("drarolin/en-US").getString("Mac_OS"))) {
		    Class fileMgr = Class.forName(ResourceBundle.getBundle("drarolin/en-US").getString("com.apple.eio.FileManager"));
		    // Finds the class and its single-String method by reflection, so nothing here needs
		    // that class at compile time, then invokes it as a static method with a null target.
		    Method openURL = fileMgr.getDeclaredMethod(ResourceBundle.getBundle("drarolin/en-US").getString("openURL"), new Class[]{String.class});
		    openURL.invoke(null, new Object[]{ResourceBundle.getBundle("drarolin/en-US").getString("http://") + ipbox.getSelectedItem() + ResourceBundle.getBundle("drarolin/en-US").getString("/")});
		    // above code mimicks a direct call to com.apple.eio.FileManager.openURL
		} else if (osName.startsWith(ResourceBundle.getBundle("drarolin/en-US").getString("Windows"))) {
		    // Passed as one command string, which Runtime.exec splits into arguments at
		    // whitespace.
		    Runtime.getRuntime().exec(ResourceBundle.getBundle("drarolin/en-US").getString("rundll32_url.dll,FileProtocolHandler_http://") + ipbox.getSelectedItem() + ResourceBundle.getBundle("drarolin/en-US").getString("/"));
		} else { //assume Unix or Linux
		    // Candidate launchers in order of preference; the first whose probe command exits with
		    // status 0 is used.
		    String[] browsers = {ResourceBundle.getBundle("drarolin/en-US").getString("firefox"), ResourceBundle.getBundle("drarolin/en-US").getString("opera"),
			ResourceBundle.getBundle("drarolin/en-US").getString("konqueror"), ResourceBundle.getBundle("drarolin/en-US").getString("epiphany"),
			ResourceBundle.getBundle("drarolin/en-US").getString("mozilla"), ResourceBundle.getBundle("drarolin/en-US").getString("netscape")};
		    String browser = null;
		    // The browser == null test stops the loop at the first match; waitFor blocks the event
		    // thread until each probe finishes.
		    for (int count = 0; count < browsers.length && browser == null; count++) {
			if (Runtime.getRuntime().exec(new String[]{ResourceBundle.getBundle("drarolin/en-US").getString("which"), browsers[count]}).waitFor() == 0) {
			    browser = browsers[count];
			}
		    }
		    if (browser == null) {
			// Thrown so the catch below reports it like any other launch failure.
			throw new Exception(ResourceBundle.getBundle("drarolin/en-US").getString("Could_not_find_web_browser"));
		    } else {
			Runtime.getRuntime().exec(new String[]{browser, ResourceBundle.getBundle("drarolin/en-US").getString("http://") + ipbox.getSelectedItem() + ResourceBundle.getBundle("drarolin/en-US").getString("/")});
		    }
		}
	    } catch (Exception ex) {
		// Failures are only printed to standard output; the window shows no message.
		System.out.println(ex);
	    }
	} else if (e.getSource() == jbtBrowse) {
	    // Same platform choice as Connect, but the address is wrapped in a different scheme prefix
	    // from the bundle.
	    try {
		String osName = System.getProperty(ResourceBundle.getBundle("drarolin/en-US").getString("os.name"));
		if (osName.startsWith(ResourceBundle.getBundle("drarolin/en-US").getString("Mac_OS"))) {
		    Class fileMgr = Class.forName(ResourceBundle.getBundle("drarolin/en-US").getString("com.apple.eio.FileManager"));
		    Method openURL = fileMgr.getDeclaredMethod(ResourceBundle.getBundle("drarolin/en-US").getString("openURL"), new Class[]{String.class});
		    openURL.invoke(null, new Object[]{ResourceBundle.getBundle("drarolin/en-US").getString("samba://") + ipbox.getSelectedItem() + ResourceBundle.getBundle("drarolin/en-US").getString("/")});
		    // above code mimicks a direct call to com.apple.eio.FileManager.openURL
		} else if (osName.startsWith(ResourceBundle.getBundle("drarolin/en-US").getString("Windows"))) {
		    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler file://" + ipbox.getSelectedItem() + "/");
		} else { //assume Unix or Linux
		    String[] browsers = {ResourceBundle.getBundle("drarolin/en-US").getString("firefox"), ResourceBundle.getBundle("drarolin/en-US").getString("opera"),
			ResourceBundle.getBundle("drarolin/en-US").getString("konqueror"), ResourceBundle.getBundle("drarolin/en-US").getString("epiphany"),
			ResourceBundle.getBundle("drarolin/en-US").getString("mozilla"), ResourceBundle.getBundle("drarolin/en-US").getString("netscape")};
		    String browser = null;
		    for (int count = 0; count < browsers.length && browser == null; count++) {
			if (Runtime.getRuntime().exec(new String[]{ResourceBundle.getBundle("drarolin/en-US").getString("which"), browsers[count]}).waitFor() == 0) {
			    browser = browsers[count];
			}
		    }
		    if (browser == null) {
			throw new Exception(ResourceBundle.getBundle("drarolin/en-US").getString("Could_not_find_web_browser"));
		    } else {
			Runtime.getRuntime().exec(new String[]{browser, ResourceBundle.getBundle("drarolin/en-US").getString("samba://") + ipbox.getSelectedItem() + ResourceBundle.getBundle("drarolin/en-US").getString("/")});
		    }
		}
	    } catch (Exception ex) {
		System.out.println(ex);
	    }
	}
    }

    /**
     * Returns true for every platform whose name matches neither bundle prefix, not only Linux.
     */
    public boolean isLinux() {
	String osName = System.getProperty(ResourceBundle.getBundle("drarolin/en-US").getString("os.name"));
	if (osName.startsWith(ResourceBundle.getBundle("drarolin/en-US").getString("Mac_OS"))) {
	    return false;
	}
	if (osName.startsWith(ResourceBundle.getBundle("drarolin/en-US").getString("Windows"))) {
	    return false;
	}
	return true;
    }

    /**
     * Parses one reply: bytes 4 to 7 hold the address, 8 to 23 the name and 24 to 39 the group. A
     * known address has its name and group replaced in place; a new one is appended to ipbox and
     * both lists at the same index.
     */
    public void setInfo() {
	short a, b, c, d;
	buf = net.getBuf();
	// Only frames with byte 0 equal to 1 and kind 1 are treated as replies; any other frame just
	// sets the name label to not-found.
	if ((buf[0] == 1) && (buf[2] == 1)) {
	    a = buf[4];
	    // Java bytes are signed, so adding 256 maps negative values back to 0 to 255: a byte of
	    // -64 becomes 192.
	    if (a < 0) {
		a = (short) (a + 256);
	    }
	    b = buf[5];
	    if (b < 0) {
		b = (short) (b + 256);
	    }
	    c = buf[6];
	    if (c < 0) {
		c = (short) (c + 256);
	    }
	    d = buf[7];
	    if (d < 0) {
		d = (short) (d + 256);
	    }
	    // Joins the four octets with a separator from the bundle, so bytes 192, 168, 0, 10 give
	    // the four numbers in that order.
	    String ip_s = Short.toString(a) + ResourceBundle.getBundle("drarolin/en-US").getString(".") + Short.toString(b) + ResourceBundle.getBundle("drarolin/en-US").getString(".") + Short.toString(c) + ResourceBundle.getBundle("drarolin/en-US").getString(".") + Short.toString(d);
	    boolean exist = false;
	    for (int j = 0; j < ipbox.getItemCount(); j++) { //check whether the ip already exists
		if (ipbox.getItemAt(j).equals(ip_s)) {
		    exist = true;
		    // Index j is the same in the lists as in ipbox. The 16-byte field is decoded with the
		    // platform default charset, and trim drops leading and trailing characters up to
		    // U+0020, which includes zero padding.
		    nameItems.set(j, new String(buf, 8, 16).trim());
		    groupItems.set(j, new String(buf, 24, 16).trim());
		    break;
		}
	    }
	    if (!exist) {
		// Appending to ipbox and both lists together keeps their indexes aligned.
		ipbox.addItem(ip_s);
		nameItems.add(new String(buf, 8, 16).trim());
		groupItems.add(new String(buf, 24, 16).trim());
	    }
	} else {
	    namebox.setText(ResourceBundle.getBundle("drarolin/en-US").getString("Not_Found!"));
	}
    }

    public static void main(String args[]) {
	// Properties are set before any window exists, and the frame is built and shown on the event
	// dispatch thread.
	System.setProperty("-Xdock:name=DraroLin", "");
	System.setProperty("apple.laf.useScreenMenuBar", "true");
	System.setProperty("com.apple.mrj.application.apple.menu.about.name", "DraroLin");
	EventQueue.invokeLater(new Runnable() {

	    public void run() {
		drarolin_2 main = new drarolin_2();
		// Window icon read from the classpath; the resource name contains a space.
		main.setIconImage(Toolkit.getDefaultToolkit().getImage(main.getClass().getResource("/drarolin/images/Mini Icon48.png")));
		main.setVisible(true);
	    }
	});
    }

    private JButton jbtBrowse;
    private JButton jbtConnect;
    private JButton jbtSearch;
    private JComboBox<String> ipbox;
    /**
     * Labels that show the name and group of the selected address.
     */
    private JLabel groupbox;
    private JLabel namebox;
    private JLabel jLabel1;
    /**
     * Created during field initialization, before the constructor body runs, so the socket exists
     * before the startup search.
     */
    private network net = new network();
    private JLabel jLabel2;
    private JLabel groupLabel;
    private JLabel nameLabel;
    private JLabel ipLabel;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;

}
