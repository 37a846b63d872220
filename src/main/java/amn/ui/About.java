/*
 * A small frame that shows fixed help text and a version line in a read-only scrolling area, with
 * a close button. The constructor builds the pane, packs it, centres it on screen and shows it, so
 * creating an instance is enough to display it. Both the close button and the window's close box
 * only dispose this frame, leaving the rest of the program running.
 */
package amn.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class About extends JFrame implements ActionListener {
	public About() {
		version="";
		initialize();
	}
	public About(String version) {
		this.version = version;
		initialize();
	}
	private void initialize() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setContentPane(createPane());
		pack();
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is centred only if the screen is larger in both directions. A 420x350 frame on
		// a 1280x800 screen goes to (430,225); otherwise it goes to the top-left corner.
		if (dim.width > getWidth() && dim.height > getHeight()) {
			setLocation((dim.width - getWidth())/2, (dim.height - getHeight()) / 2);
		} else {
			setLocation(0, 0);
		}
		setVisible(true);
	}
	
	private JPanel createPane(){
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);
		panel.setLayout(new BorderLayout());
		
		panel.add(new JLabel("About"), BorderLayout.NORTH);
		
		JTextArea text = new JTextArea();
		
		// The version line follows straight after the help text, which ends in line breaks, so it
		// sits on its own line.
		text.append(About);
		text.append("Version: " + version);
		text.setLineWrap(true);
		text.setEditable(false);
		
		JScrollPane pane = new JScrollPane(text, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane.setPreferredSize(new Dimension(400, 300));
		
		panel.add(pane, BorderLayout.CENTER);
				
		btnClose = new JButton("Fechar");
		btnClose.addActionListener(this);
		panel.add(btnClose, BorderLayout.SOUTH);
		
		// Moving the caret to 0 keeps the scroll view at the start of the text.
		text.setCaretPosition(0);
		
		return panel;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnClose) {
			dispose();
		}
	}
	
	private String version;
	private JButton btnClose;
	static final long serialVersionUID = 32240002L;
	/**
	 * A static field that happens to share its name with the class. It holds the whole body shown
	 * in the text area.
	 */
	public static final String About = 
		"AmnTetris\n" +
		"Developed by: Alex Sample\n" +
		"e-mail: alex.sample@mail.example\n\n" +
		"Short Help:\n" +
		"Use the menu Main -> Start to start a new game.\n" + 
		"Use right and left arrow keys to move the Tetris piece to right or to left.\n" +
		"Press and hold down key to accelerate the Tetris piece\n" +
		"Press space bar or 'Z' key to rotate clockwise the piece.\n" +
		"Press 'X' key to rotate counter-clockwise the piece.\n" +
		"Use the menu Main -> Exit to exit the game.\n\n" +
		"At level 1, clearing a singl row gives 1 point,\n" +
		"clearing a double row" + 
		"gives 10 points, a tripple gives 50 points and 100 points.\n" +
		"As higher is the level more points you gain clearing lines.\n" + 
		"Table Level \n" +		
		"Level\t\tLines\n" +
		"2\t\t10\n" +
		"3\t\t12\n" +
		"4\t\t15\n" +
		"5\t\t18\n" +
		"6\t\t20\n\n\n" +		
		"March 2008\n";
}
